/*
 * Stand-in for the Facebook SDK's AppEventsLogger: sends nothing; the names of logged events are
 * kept in order and a test reads them with AppEventsLogger.getLoggedEvents().
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> loggedEvents = new ArrayList<>();

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        loggedEvents.add(eventName);
    }

    public static List<String> getLoggedEvents() {
        return loggedEvents;
    }
}
