/*
 * Exercises the registration form. fill sets its three fields, and a click on the register button
 * validates them, stores the user, posts to the web service and answers with a dialog. Each test
 * reads results back through a new DataStorage, the service's request log, the latest dialog or
 * the next started activity. Status stays 0 until registration succeeds, which the splash routing
 * reads.
 */
package com.solbezo.sauniversidadpr;

import static com.solbezo.sauniversidadpr.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The registration form. */
@RunWith(RobolectricTestRunner.class)
public class FormularioTest {

	/**
	 * Set up anew for each test, starting from empty storage.
	 */
	private Formulario form = Robolectric.buildActivity(Formulario.class).setup().get();

	private void fill(String name, String phone) {
		((EditText) form.findViewById(R.id.EditTextName)).setText(name);
		((EditText) form.findViewById(R.id.editTextPhone)).setText(phone);
		((EditText) form.findViewById(R.id.editTextMessage)).setText("Necesito ayuda");
	}

	@Test
	public void registerStoresTheUserPostsTheDeviceAndOpensTheMainScreen() throws Exception {
		fill("Ana Rivera", "7875550100");
		form.btnRegister.performClick();

		DataStorage data = new DataStorage(form);
		assertEquals(1, data.getStatus());
		assertEquals("Ana Rivera", data.getName());
		assertEquals("7875550100", data.getMobileNumber());
		assertEquals("Necesito ayuda", data.getHelpText());
		// The post runs off the main thread, so this polls the service log for up to 10 s for a
		// line holding every part.
		awaitRequest("Device {", "FullName=Ana Rivera", "MobileNumber=7875550100", "Platform=Android");

		AlertDialog done = dialog();
		// The default language is 1, so the success message is in Spanish.
		assertEquals("Su informaci\u00f3n ha sido agregada.", message(done));
		click(done, AlertDialog.BUTTON_POSITIVE);
		assertEquals(MainPantalla.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRegistrationThatDoesNotReachTheServiceShowsTheInternetDialogAndOpensTheFormNextTime()
			throws Exception {
		fill("Ana", "7875550100");
		// With the service unreachable, the failed post ends on the internet dialog and status
		// stays 0, so the next launch routes to the form again.
		AlertDialog last = unreachable(form.btnRegister::performClick);
		assertEquals(form.getString(R.string.conexion_internet), message(last));
		assertEquals(0, new DataStorage(form).getStatus());
	}

	@Test
	public void prefillsStoredValuesAndAnEmptyFieldOnlyWarns() {
		DataStorage data = new DataStorage(form);
		data.setName("Luis");
		data.setMobileNumber("7875550111");
		// Rebuilt after storing, so creation prefills the fields from storage.
		form = Robolectric.buildActivity(Formulario.class).setup().get();
		assertEquals("Luis", ((EditText) form.findViewById(R.id.EditTextName)).getText().toString());

		fill("Luis", "");
		// An empty phone only raises a warning; nothing is stored as registered.
		form.btnRegister.performClick();
		assertEquals("Todos los campos deben estar completados.", message(dialog()));
		assertEquals(0, new DataStorage(form).getStatus());
	}

	@Test
	public void withoutNetworkTheInternetDialogOpensTheWifiSettings() {
		// Both networks are marked disconnected before the click, so the check fails before any
		// post.
		offline(form);
		fill("Ana", "7875550100");
		form.btnRegister.performClick();

		AlertDialog internet = dialog();
		assertEquals(form.getString(R.string.conexion_internet), message(internet));
		// The positive button of the internet dialog opens the Wi-Fi settings.
		click(internet, AlertDialog.BUTTON_POSITIVE);
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
		assertTrue(new DataStorage(form).getStatus() == 0);
	}
}
