/*
 * Drives the settings screen under Robolectric. Each test stores a profile through DataStorage
 * before the activity is set up, opens a row by simulating an item click, fills the dialog that
 * row shows and presses its buttons. It then reads back both the stored values and the row texts
 * the adapter renders. Language 0 gives English texts and 1 Spanish, and rows 5, 6 and the back
 * key are checked for where they lead.
 */
package com.solbezo.sauniversidadpr;

import static com.solbezo.sauniversidadpr.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings list. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

	private ActivityController<ConfigurationActivity> controller = Robolectric.buildActivity(ConfigurationActivity.class);
	/**
	 * Bound to the activity before setup, so the values land in storage before the activity first
	 * reads them.
	 */
	private DataStorage data = new DataStorage(controller.get());

	/**
	 * The values must be stored before setup because the rows take them while the activity is
	 * created.
	 */
	private ConfigurationActivity open(int language) {
		data.setLanguage(language);
		data.setName("Ana");
		data.setMobileNumber("7875550100");
		data.setHelpText("Ayuda");
		return controller.setup().get();
	}

	private ListView list(ConfigurationActivity settings) {
		return (ListView) settings.findViewById(R.id.listV_main);
	}

	/**
	 * Asks the adapter for a new row with no recycled view, and joins name and description with a
	 * bar so one string checks both texts.
	 */
	private String row(ConfigurationActivity settings, int position) {
		View row = list(settings).getAdapter().getView(position, null, list(settings));
		return ((TextView) row.findViewById(R.id.rowName)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.rowDescription)).getText();
	}

	private AlertDialog tap(ConfigurationActivity settings, int position) {
		// The clicked view is null, so the listener can act only on the position and id it
		// receives.
		list(settings).performItemClick(null, position, position);
		return dialog();
	}

	@Test
	public void sevenRowsShowTheStoredValuesInTheStoredLanguage() {
		ConfigurationActivity settings = open(1);
		assertEquals(7, list(settings).getAdapter().getCount());
		// In Spanish, each of the first three descriptions ends with the stored value in
		// parentheses.
		assertEquals("Nombre|Su nombre completo(Ana)", row(settings, 0));
		assertEquals("N\u00famero de tel\u00e9fono m\u00f3vil|Su n\u00famero de tel\u00e9fono m\u00f3vil(7875550100)", row(settings, 1));
		assertEquals("Mensaje de alerta|Texto que se env\u00eda con su alerta(Ayuda)", row(settings, 2));
		assertEquals("Acerca de la aplicaci\u00f3n|Versi\u00f3n 1.0", row(settings, 6));
	}

	@Test
	public void savingTheNameStoresItAndTheRowShowsIt() {
		ConfigurationActivity settings = open(0);
		AlertDialog name = tap(settings, 0);
		assertEquals("Name", title(name));
		((EditText) shadowOf(name).getView()).setText("Luis");
		click(name, AlertDialog.BUTTON_POSITIVE);
		// A new DataStorage reads what the dialog wrote, so this checks storage rather than a
		// field of the activity.
		assertEquals("Luis", new DataStorage(settings).getName());
		// The row shows the new name without the screen being reopened.
		assertEquals("Name|Your full name(Luis)", row(settings, 0));
	}

	@Test
	public void theAlertTextKeepsFiftyCharacters() {
		ConfigurationActivity settings = open(0);
		AlertDialog text = tap(settings, 2);
		EditText field = (EditText) shadowOf(text).getView();
		// 61 characters go in, and only the first 50 are stored.
		field.setText("0123456789012345678901234567890123456789012345678901234567890");
		click(text, AlertDialog.BUTTON_POSITIVE);
		assertEquals(50, new DataStorage(settings).getHelpText().length());
	}

	@Test
	public void aTimerWithAnEmptyCodeWarnsAndIsStillSaved() {
		ConfigurationActivity settings = open(0);
		AlertDialog timer = tap(settings, 3);
		// Child 1 of the dialog's layout takes the minutes and child 5 the code. 150 comes back
		// stored as 15, so only two digits are kept.
		ViewGroup fields = (ViewGroup) shadowOf(timer).getView();
		((EditText) fields.getChildAt(1)).setText("150");
		((EditText) fields.getChildAt(5)).setText("");
		click(timer, AlertDialog.BUTTON_POSITIVE);

		// The warning follows the closed dialog, yet the time and the empty code are both saved.
		assertEquals(settings.getString(R.string.must_set_timer), message(dialog()));
		assertEquals("15", new DataStorage(settings).getTime());
		assertEquals("", new DataStorage(settings).getTimerCode());
	}

	@Test
	public void theContactsDialogSavesTheNumbersTheirSwitchesAndTheSmsText() {
		ConfigurationActivity settings = open(0);
		AlertDialog contacts = tap(settings, 4);
		// The dialog's fields carry small numeric ids: 1 is the first contact's switch, 4 and 6
		// the first and third numbers, and 7 the SMS text.
		View fields = shadowOf(contacts).getView();
		((EditText) fields.findViewById(4)).setText("7875550101");
		((Switch) fields.findViewById(1)).setChecked(true);
		((EditText) fields.findViewById(6)).setText("7875550103");
		((EditText) fields.findViewById(7)).setText("Help me");
		click(contacts, AlertDialog.BUTTON_POSITIVE);

		DataStorage saved = new DataStorage(settings);
		assertEquals("7875550101", saved.getSmsContact1());
		assertTrue(saved.getStatusBtn1());
		assertEquals("7875550103", saved.getSmsContact3());
		// A switch left untouched stays off even though its number was filled.
		assertFalse(saved.getStatusBtn3());
		assertEquals("Help me", saved.getSmsMessage());
	}

	@Test
	public void privacyOpensTheBrowserAboutDoesNothingAndBackReturnsToTheMainScreen() {
		ConfigurationActivity settings = open(2);
		// Row 5 starts a VIEW intent, which the browser handles.
		list(settings).performItemClick(null, 5, 5);
		assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());

		AlertDialog before = dialog();
		list(settings).performItemClick(null, 6, 6);
		// Row 6 opens no dialog: the latest dialog is still the very same object, and no activity
		// starts.
		assertSame(before, dialog());
		assertNull(shadowOf(settings).getNextStartedActivity());

		settings.onBackPressed();
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainPantalla.class.getName(), back.getComponent().getClassName());
		// The intent carries exactly CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
	}
}
