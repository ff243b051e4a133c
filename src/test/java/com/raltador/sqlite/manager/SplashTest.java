/*
 * Tests that the splash screen waits before it starts the manager screen, and that it records the
 * display size and preferences on the way.
 */
package com.raltador.sqlite.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DisplayInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void afterItsDelayStartsTheManagerAndRecordsTheDisplay() {
		// The static field is cleared first, so the assertNotNull below proves that the splash set
		// it.
		DisplayInfo.preferences = null;
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Nothing starts before the delay; one second of looper time lets it pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SQLiteManager.class.getName(), next.getComponent().getClassName());
		assertEquals(splash.getWindowManager().getDefaultDisplay().getWidth(), DisplayInfo.getWidth());
		assertTrue(DisplayInfo.getHeight() > 0);
		assertNotNull(DisplayInfo.preferences);
		assertTrue(splash.isFinishing());
	}
}
