/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib: attribution is not rebuilt, so nothing is sent.
 * It keeps the dev key tracking was started with; a test reads it with
 * AppsFlyerLib.getInstance().getDevKey().
 */
package com.appsflyer;

import android.app.Application;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setImeiData(String imei) {
    }

    public void setAndroidIdData(String androidId) {
    }

    /**
     * Only keeps the key; the SDK sends attribution data.
     */
    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }

    public String getDevKey() {
        return devKey;
    }
}
