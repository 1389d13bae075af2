/*
 * Checks DataStorage against the files directory of a Robolectric activity. Values set through one
 * instance are read by a fresh one, so every instance goes to the file rather than sharing memory.
 * A damaged or empty file falls back to defaults without hanging, reads stay correct while another
 * thread writes, and absent keys give fixed defaults.
 */
package com.solbezo.sauniversidadpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every setting lives in DatosSASalud.txt. */
@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void valuesWrittenByOneInstanceAreReadByANewOne() {
		DataStorage first = new DataStorage(activity);
		first.setName("Ana");
		first.setLanguage(2);
		first.setStatus(1);
		first.setStatusBtn2(true);
		first.setPushKey("APA91-id");

		DataStorage next = new DataStorage(activity);
		assertEquals("Ana", next.getName());
		assertEquals(2, next.getLanguage());
		assertEquals(1, next.getStatus());
		assertTrue(next.getStatusBtn2());
		assertEquals("APA91-id", next.getPushkey());
		assertTrue(activity.getFileStreamPath("DatosSASalud.txt").exists());
	}

	@Test
	public void aFileThatIsNotJsonOrIsEmptyStartsFromTheDefaults() throws Exception {
		for (String damaged : new String[] {"not json", ""}) {
			// The damaged content is written straight over the settings file.
			new DataStorage(activity).writeFile("DatosSASalud.txt", damaged);
			Thread reader = new Thread(() -> new DataStorage(activity).setName("Ana"));
			// A daemon thread with a 2 s join makes a read that loops or blocks fail the assertion
			// instead of hanging the run.
			reader.setDaemon(true);
			reader.start();
			reader.join(2000);
			assertFalse("read \"" + damaged + "\" in time", reader.isAlive());
			// The set after the damaged read leaves a readable file, and keys never set return to
			// their defaults.
			assertEquals("Ana", new DataStorage(activity).getName());
			assertEquals("Ayuda!", new DataStorage(activity).getHelpText());
		}
	}

	@Test
	public void aNewInstanceReadsTheStoredSettingsWhileAnotherWrites() throws Exception {
		new DataStorage(activity).setStatus(1);
		// 1000 writes of another key race 1000 reads; a read that met a half-written file would
		// lose status 1.
		Thread writer = new Thread(() -> {
			for (int i = 0; i < 1000; i++) {
				new DataStorage(activity).setLat("18." + i);
			}
		});
		writer.start();
		for (int i = 0; i < 1000; i++) {
			assertEquals(1, new DataStorage(activity).getStatus());
		}
		writer.join();
	}

	@Test
	public void absentKeysGiveTheDefaults() {
		// Robolectric gives each test a fresh files directory, so nothing has been stored yet.
		DataStorage empty = new DataStorage(activity);
		assertEquals("Ayuda!", empty.getHelpText());
		assertEquals(1, empty.getLanguage());
		assertEquals(0, empty.getStatus());
		assertEquals("", empty.getTimerCode());
		assertEquals("1.0", empty.getResp());
		assertFalse(empty.getStatusBtn1());
	}
}
