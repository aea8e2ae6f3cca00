package com.evvanix.xmasvillage;

import android.app.Activity;
import android.os.Bundle;

/**
 * Settings screen that MainActivity's settings button opens. No code of the app reads a setting,
 * so it shows only its title; back returns to the main screen.
 */
public class setingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting);
	}
}
