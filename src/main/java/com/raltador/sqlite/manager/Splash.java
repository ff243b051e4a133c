/*
 * Shows the splash layout and posts a SplashTask to a main-thread Handler to run after one second;
 * startMainActivity, reachable through the static navigateToMain, initializes DisplayInfo, opens
 * SQLiteManager and finishes so Back does not return here.
 */
package com.raltador.sqlite.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import unnamed.DisplayInfo;
import unnamed.SplashTask;

public class Splash extends Activity {
	private final int delayMillis = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		Handler splashHandler = new Handler();
		splashHandler.postDelayed(new SplashTask(this), delayMillis);
	}

	public static void navigateToMain(Splash splash) {
		splash.startMainActivity();
	}
	private void startMainActivity() {
		DisplayInfo.init(this);
		startActivity(new Intent(this, SQLiteManager.class));
		finish();
	}
}
