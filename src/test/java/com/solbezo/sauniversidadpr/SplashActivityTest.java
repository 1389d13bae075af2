/*
 * Checks SplashActivity's routing. The stored status is set before setup, then the shadow's next
 * started activity is polled every 100 ms for up to 10 s, since the delay runs in real time. A
 * splash finished and destroyed before its delay is waited out past that delay to confirm it
 * starts nothing.
 */
package com.solbezo.sauniversidadpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash hides the action bar, then routes by the stored status after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Intent routeAfterSplash(int status) throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
		// Written before setup, since the splash reads the status when it starts.
		new DataStorage(splash.get()).setStatus(status);
		splash.setup();
		// The action bar is hidden as soon as setup finishes.
		assertFalse(splash.get().getActionBar().isShowing());
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void firstRunOpensTheFormAndACompletedFormOpensTheMainScreen() throws Exception {
		assertEquals(Formulario.class.getName(), routeAfterSplash(0).getComponent().getClassName());
		assertEquals(MainPantalla.class.getName(), routeAfterSplash(1).getComponent().getClassName());
	}

	@Test
	public void leavingTheSplashBeforeItsDelayOpensNothing() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().finish();
		splash.pause().stop().destroy();
		// 3.5 s runs past the 3 s delay, so a pending launch would have fired by now.
		Thread.sleep(3500);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
