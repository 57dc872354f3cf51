/*
 * Forwards the process-level Application callbacks to the SDKManager singleton, each after the
 * framework's own handling. attachBaseContext runs before onCreate, so SDKManager first sees the
 * application with only its base context attached.
 */
package com.fenlaria.quicksdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's application; hands its callbacks to SDKManager.
 */
public class SDKApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		SDKManager.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKManager.getInstance().onAppCreate(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android calls onTerminate only in emulated processes, not on real devices, so cleanup
		// must not rely on this forward.
		SDKManager.getInstance().onAppTerminate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKManager.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
