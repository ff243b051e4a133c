/*
 * Runs the launch path by hand. It shows the splash and lets one second pass so that it starts the
 * manager screen. It then builds that screen from the splash's own intent and prints the title and
 * message of the first dialog it opens. It asserts nothing and is read by its printed output.
 */
package com.raltador.sqlite.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as its launcher does, in Robolectric, and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		System.out.println("Shows: " + splash.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		SQLiteManager manager = Robolectric.buildActivity(SQLiteManager.class, next).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Shows: " + manager.getClass().getSimpleName());
		System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		System.out.println("        " + shadowOf(dialog).getMessage());
	}
}
