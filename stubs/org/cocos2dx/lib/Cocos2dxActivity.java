/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity. The real one hosts the GL surface and runs
 * the game's Lua scripts; this one only keeps the static context and runs GL-thread work on the UI
 * thread, so that the game's Java side can run without the engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
