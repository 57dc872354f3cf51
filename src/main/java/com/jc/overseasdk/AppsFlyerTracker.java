/*
 * Starts AppsFlyer tracking for the app. A lazily created single instance reads the telephony
 * device ID and the Android ID and hands each non-null one to the AppsFlyer library. It then
 * starts tracking with the dev key stored in the app's meta-data under "AF_DEV_KEY".
 */
package com.jc.overseasdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.SdkUtils;

public class AppsFlyerTracker {
    private static AppsFlyerTracker instance;

    /**
     * Lazy creation without locking, so a single instance is only guaranteed when this is called
     * from one thread.
     */
    public static AppsFlyerTracker getInstance() {
        if (instance == null) {
            instance = new AppsFlyerTracker();
        }
        return instance;
    }

    public void startAppsFlyerTracking(Activity pActivity) {
        TelephonyManager tm = (TelephonyManager) pActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = tm.getDeviceId();
        String android_id = Settings.Secure.getString(pActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Each identifier is passed on only when present; a missing one is skipped and tracking
        // still starts.
        if (device_id != null) {
            Logger.log("appsFlyerImei:" + device_id);
            AppsFlyerLib.getInstance().setImeiData(device_id);
        }
        if (android_id != null) {
            Logger.log("appsFlyerAndroidId:" + android_id);
            AppsFlyerLib.getInstance().setAndroidIdData(android_id);
        }
        // Runs last, after any identifiers have been set on the shared library instance; the
        // application rather than the activity is passed in.
        AppsFlyerLib.getInstance().startTracking(pActivity.getApplication(), SdkUtils.getMetaDataString(pActivity, "AF_DEV_KEY"));
    }
}
