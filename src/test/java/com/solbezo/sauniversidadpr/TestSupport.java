package com.solbezo.sauniversidadpr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Looper;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;

/** Shared steps of the tests: the stand-in service's log and reach, dialogs and the network. */
final class TestSupport {

	private TestSupport() {
	}

	/** The first request line the stand-in web service logged that contains every part. */
	static String awaitRequest(String... parts) throws Exception {
		Path log = Path.of(System.getProperty("stub.log"));
		for (int i = 0; i < 100; i++) {
			if (Files.exists(log)) {
				for (String line : Files.readAllLines(log, StandardCharsets.UTF_8)) {
					boolean all = true;
					for (String part : parts) {
						all &= line.contains(part);
					}
					if (all) {
						return line;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the service logged no request with " + String.join(", ", parts));
	}

	/**
	 * Runs the step while the service's host names point at a loopback address where nothing
	 * listens, so the service can't be reached, and gives the last dialog once the step's post has
	 * failed. Earlier posts finish first.
	 */
	static AlertDialog unreachable(Runnable step) throws Exception {
		Path hosts = Path.of(System.getProperty("jdk.net.hosts.file"));
		String names = Files.readString(hosts);
		postsDone();
		Files.writeString(hosts, names.replace("127.0.0.1", "127.0.0.2"));
		try {
			step.run();
			postsDone();
			return dialog();
		} finally {
			Files.writeString(hosts, names);
		}
	}

	/** Waits until the posts queued on AsyncTask's serial executor, where the app runs them, are done. */
	private static void postsDone() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(30, TimeUnit.SECONDS);
	}

	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	static String title(AlertDialog dialog) {
		return ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives SmsManager.divideMessage the SMS service it asks which subscription sends, which
	 * Robolectric lacks; it answers subscription 1 and no SMS over IMS.
	 */
	static void smsService() {
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
				(proxy, method, args) -> method.getReturnType() == int.class ? (Object) 1
						: method.getReturnType() == boolean.class ? (Object) false : new Binder()));
	}

	static void offline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
	}
}
