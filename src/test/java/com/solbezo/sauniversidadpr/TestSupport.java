package com.solbezo.sauniversidadpr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the tests: the stand-in service's log, dialogs and the network. */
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

	static void offline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
	}
}
