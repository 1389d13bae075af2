/*
 * Covers the push flow under Robolectric. Setting up the form starts a registration request to the
 * push service. deliverFromPushService replays that service's broadcast and runs the service the
 * receiver starts on this thread. The tests then check the id the form returns and stores, the
 * request it posts, and the notification a pushed message raises.
 */
package com.solbezo.sauniversidadpr;

import static com.solbezo.sauniversidadpr.TestSupport.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration, and a pushed message as a notification. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private Application app = RuntimeEnvironment.getApplication();

	/** Delivers an intent as the device's push service would, and runs the service it starts. */
	private void deliverFromPushService(Intent push) {
		// Adds the package name as category before broadcasting, then idles the main looper so the
		// receiver runs and starts the service.
		app.sendBroadcast(push.addCategory(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// The service is created and onHandleIntent is called directly, so its effects are in
		// place when this returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().get().onHandleIntent(started);
	}

	@Test
	public void theRegistrationReplyIsTheIdRegistrarReturnsAndRegisterStores() throws Exception {
		Formulario form = Robolectric.buildActivity(Formulario.class).setup().get();
		// Setting up the form alone is what starts the REGISTER request.
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", request.getStringExtra("sender"));

		deliverFromPushService(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("registration_id", "APA91-id-1"));
		// Registrar returns the id the REGISTRATION reply carried.
		assertEquals("APA91-id-1", form.Registrar());

		((EditText) form.findViewById(R.id.EditTextName)).setText("Ana");
		((EditText) form.findViewById(R.id.editTextPhone)).setText("7875550100");
		form.btnRegister.performClick();
		// Registering stores that id as the push key, and the posted device record carries it too.
		assertEquals("APA91-id-1", new DataStorage(form).getPushkey());
		awaitRequest("FullName=Ana", "PushKey=APA91-id-1");

		form.Desregistrar();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void aPushedMessagePostsTheNotificationThatOpensTheMainScreen() {
		deliverFromPushService(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "msg"));

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification posted is the one raised by the message.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("UPRH Alert", shadowOf(notification).getContentTitle().toString());
		assertEquals("msg", shadowOf(notification).getContentText().toString());
		assertEquals(MainPantalla.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The static mensaje keeps the last pushed text.
		assertEquals("msg", GCMIntentService.mensaje);
	}
}
