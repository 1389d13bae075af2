/*
 * Drives the main screen under Robolectric. registered stores a profile with three contacts before
 * setup, and the tests press the alert, timer, language and settings buttons. Results are read
 * back through the vibrator and SMS shadows, the web service's log, stored values and dialogs. An
 * alert is sent as multipart SMS and as a post, whose reply is stored and compared with the app's
 * version. Timer tests sleep in real time because the countdown ticks on its own, and they idle
 * the main looper to run the pending screen updates.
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
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;

/** The main screen: alert, timer, language and location. */
@RunWith(RobolectricTestRunner.class)
public class MainPantallaTest {

	private ActivityController<MainPantalla> controller = Robolectric.buildActivity(MainPantalla.class);
	/**
	 * Bound to the unstarted activity, so registered's values are stored before creation reads
	 * them.
	 */
	private DataStorage data = new DataStorage(controller.get());

	/** Contact 1 is on, contact 2 is on with no number, contact 3 has a number but is off. */
	private MainPantalla registered(int language) {
		// Sending calls divideMessage, which needs the SMS service. Clearing the last params makes
		// a later null mean nothing was sent in this test.
		smsService();
		sms().clearLastSentMultipartTextMessageParams();
		data.setLanguage(language);
		data.setName("Ana");
		data.setMobileNumber("7875550100");
		data.setHelpText("Ayuda");
		data.setSmsMessage("Help me");
		data.setSmsContact1("787-555-0101");
		data.setStatusBtn1(true);
		data.setSmsContact2("");
		data.setStatusBtn2(true);
		data.setSmsContact3("7875550103");
		data.setStatusBtn3(false);
		data.setLat("18.08");
		data.setLon("-65.82");
		return controller.setup().get();
	}

	private ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/** The last SMS text, its parts joined. */
	private String smsText() {
		return String.join("", sms().getLastSentMultipartTextMessageParams().getParts());
	}

	@Test
	public void theAlertButtonVibratesPostsTextsTheContactsThatAreOnAndChecksTheVersion() throws Exception {
		MainPantalla main = registered(0);
		main.btnSendAlert.performClick();

		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		// The last text goes to contact 1 with the dashes removed from its number.
		assertEquals("7875550101", sms().getLastSentMultipartTextMessageParams().getDestinationAddress());
		// The text is the stored SMS message followed by a signature built from the stored name
		// and mobile number in the chosen language.
		assertEquals("Help me Sent by Ana, phone 7875550100", smsText());
		// The post lists contact 3 even though its switch is off, along with the stored
		// coordinates, help text and SMS text.
		awaitRequest("DeviceAlert ", "\"FullName\":\"Ana\"", "\"Contact3\":{\"MobileNumber\":\"7875550103\"}",
				"\"Latitude\":\"18.08\"", "\"Longitude\":\"-65.82\"", "\"Alert\":\"Ayuda\"", "\"SMS\":\"Help me\"");
		// The version reply arrives off the main thread, so this polls for up to 5 s; it is stored
		// with its trailing newline.
		for (int i = 0; i < 50 && !new DataStorage(main).getResp().equals("1.0\n"); i++) {
			Thread.sleep(100);
		}
		assertEquals("1.0\n", new DataStorage(main).getResp());

		AlertDialog sent = dialog();
		assertEquals(main.getString(R.string.sent_alert), message(sent));
		click(sent, AlertDialog.BUTTON_POSITIVE);
		assertSame("a reply of the app's own version offers nothing", sent, dialog());

		// A higher stored reply makes checkVersion offer the store page.
		new DataStorage(main).setResp("1.1\n");
		main.checkVersion();
		AlertDialog update = dialog();
		assertEquals("There is a new version in Play Store.", message(update));
		click(update, AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("id=com.solbezo.sauniversidadpr"));
	}

	@Test
	public void aTextLongerThanOneSmsGoesInParts() {
		MainPantalla main = registered(0);
		// Long enough that, with the signature, it spans more than one SMS; joined again, the
		// parts give back the whole text.
		String text = "Help me, I fell on the stairs of the library and cannot stand up. "
				+ "Please call campus security and an ambulance to the second floor.";
		// Changed after setup, which works because the message is read at click time.
		data.setSmsMessage(text);
		main.btnSendAlert.performClick();
		assertTrue(sms().getLastSentMultipartTextMessageParams().getParts().size() > 1);
		assertEquals(text + " Sent by Ana, phone 7875550100", smsText());
	}

	@Test
	public void aWifiOnlyDeviceSendsTheAlert() {
		MainPantalla main = registered(0);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info and Wi-Fi connected, the alert still counts as online.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		main.btnSendAlert.performClick();
		assertEquals(main.getString(R.string.sent_alert), message(dialog()));
	}

	@Test
	public void anAlertThatDoesNotReachTheServiceEndsOnTheInternetDialog() throws Exception {
		MainPantalla main = registered(0);
		AlertDialog last = unreachable(main.btnSendAlert::performClick);
		assertEquals(main.getString(R.string.internet_connection), message(last));
	}

	@Test
	public void withoutNetworkTheAlertShowsTheInternetDialogAndSendsNothing() {
		// Language 1, so the internet dialog's title comes from the Spanish string.
		MainPantalla main = registered(1);
		offline(main);
		main.btnSendAlert.performClick();

		AlertDialog internet = dialog();
		assertEquals(main.getString(R.string.titulo_conexion_internet), title(internet));
		// Null params mean no SMS was sent before the dialog.
		assertNull(sms().getLastSentMultipartTextMessageParams());
		click(internet, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void theTimerNeedsATimeAndACode() {
		MainPantalla main = registered(0);
		// A code without a time raises the set_timer dialog, and the stop button stays hidden.
		data.setTimerCode("1234");
		main.btnStartCronometro.performClick();
		assertEquals(main.getString(R.string.set_timer), message(dialog()));
		assertEquals(View.INVISIBLE, main.btnStopCronometro.getVisibility());
	}

	/** Starts the timer with the code 1234 and the given minutes. */
	private MainPantalla timerStarted(int language, String minutes) {
		MainPantalla main = registered(language);
		data.setTime(minutes);
		data.setTimerCode("1234");
		main.btnStartCronometro.performClick();
		return main;
	}

	@Test
	public void aCountdownThatReachesZeroSendsTheAlertByItself() throws Exception {
		// 0 minutes ends the countdown at its first tick, so 1.5 s is enough for the alert to go
		// out by itself.
		MainPantalla main = timerStarted(1, "0");
		// Settings are locked while the countdown runs and unlocked once it ends.
		assertFalse(main.btnConfiguration.isEnabled());
		assertEquals(View.VISIBLE, main.btnStopCronometro.getVisibility());

		Thread.sleep(1500);
		assertEquals(main.getString(R.string.alerta_enviada), message(dialog()));
		assertEquals("Help me Enviado por Ana, tel\u00e9fono 7875550100", smsText());
		assertTrue(main.btnConfiguration.isEnabled());
		assertEquals(View.VISIBLE, main.btnStartCronometro.getVisibility());
	}

	private AlertDialog stopWith(MainPantalla main, String code) {
		// The stop button asks for the code in a dialog whose view is the input field; the dialog
		// returned is the one shown after confirming.
		main.btnStopCronometro.performClick();
		AlertDialog ask = dialog();
		((EditText) shadowOf(ask).getView()).setText(code);
		click(ask, AlertDialog.BUTTON_POSITIVE);
		return dialog();
	}

	@Test
	public void theCountdownShowsHoursMinutesSecondsAndOnlyTheRightCodeStopsIt() throws Exception {
		// 60 minutes is one hour shown as hours:minutes:seconds, so after 2.5 s and an idle the
		// display has moved one step past 01:00:00.
		MainPantalla main = timerStarted(0, "60");
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		TextView shown = (TextView) main.findViewById(R.id.textCronometro);
		assertEquals("01:00:00 is followed by", "00:59:59", shown.getText().toString());
		// The alert button is disabled while the countdown runs.
		assertFalse(main.btnSendAlert.isEnabled());

		// A wrong code keeps the countdown going, and 1.2 s later the display is still within
		// 00:59:50 to 00:59:58.
		assertEquals(main.getString(R.string.incorrect_code), message(stopWith(main, "9999")));
		assertEquals(View.VISIBLE, main.btnStopCronometro.getVisibility());
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("it goes on", shown.getText().toString().matches("00:59:5[0-8]"));

		// The right code cancels the timer, restores the buttons, and no alert follows once the
		// countdown's time would have moved on.
		assertEquals(main.getString(R.string.cancel_timer), message(stopWith(main, "1234")));
		assertEquals(View.VISIBLE, main.btnStartCronometro.getVisibility());
		assertTrue(main.btnConfiguration.isEnabled());
		assertTrue(main.btnSendAlert.isEnabled());
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("a stop by code sends no alert", sms().getLastSentMultipartTextMessageParams());
	}

	@Test
	public void aLanguageIsStoredWhenTappedAndTheDialogsFollowIt() {
		MainPantalla main = registered(1);
		main.btnLanguage.performClick();
		AlertDialog languages = dialog();
		assertEquals("Idioma", title(languages));
		// Tapping an item stores the language at once, and the negative button does not undo it.
		shadowOf(languages).clickOnItem(2);
		assertEquals(2, new DataStorage(main).getLanguage());
		click(languages, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, new DataStorage(main).getLanguage());
		// btnPopUp3 holds the button label for language 2.
		assertEquals(main.getString(R.string.btnAceptar_port), main.btnPopUp3);

		offline(main);
		main.btnSendAlert.performClick();
		AlertDialog internet = dialog();
		// Later dialogs take both their message and their button label from the stored language.
		assertEquals(main.getString(R.string.conexion_internet_port), message(internet));
		assertEquals(main.getString(R.string.btnConfig_port),
				internet.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void theLastKnownFixIsStoredAtOnce() throws Exception {
		// The fix and an enabled GPS provider are set on the shadow before setup; the stored
		// coordinates are polled for up to 5 s and kept as text.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(18.15);
		fix.setLongitude(-65.83);
		fix.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MainPantalla main = controller.setup().get();
		for (int i = 0; i < 50 && !new DataStorage(main).getLat().equals("18.15"); i++) {
			Thread.sleep(100);
		}
		assertEquals("18.15", new DataStorage(main).getLat());
		assertEquals("-65.83", new DataStorage(main).getLon());
	}

	@Test
	public void withGpsOffTheGpsDialogOffersTheSettingsAndCancelShowsTheNetworkDialog() {
		LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		// GPS is off before setup, so the GPS dialog shows as the screen starts.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainPantalla main = registered(0);
		AlertDialog gps = dialog();
		assertEquals(main.getString(R.string.gps_settings), message(gps));
		click(gps, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		offline(main);
		// Reopened while offline: cancelling the GPS dialog moves on to the internet dialog.
		main.showSettingsGPS();
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(main.getString(R.string.internet_connection), message(dialog()));
	}
}
