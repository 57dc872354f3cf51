/*
 * Relays each Android lifecycle callback of a Cocos2d-x game activity to the SDKBridge static of
 * the same name. Every override calls the superclass first, so the engine handles the event before
 * the SDK sees it. Each forward passes the activity plus the callback's own arguments, except
 * onConfigurationChanged, which passes only the new configuration.
 */
package com.fenlaria.airfight;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenlaria.quicksdk.SDKBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity; hands each lifecycle callback to the SDKBridge static of the same name.
 */
public class Airfight extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKBridge.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKBridge.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKBridge.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKBridge.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKBridge.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKBridge.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		// The SDK is told only after the engine has torn the activity down.
		super.onDestroy();
		SDKBridge.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKBridge.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens this activity started for a result reach the SDK only through this
		// forward.
		SDKBridge.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SDKBridge.onWindowFocusChanged(this, hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKBridge.onConfigurationChanged(newConfig);
	}
}
