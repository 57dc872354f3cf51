/*
 * Stand-in for the Facebook SDK's AppInviteDialog: sends no invite; it keeps the content it was
 * last shown, which a test reads with AppInviteDialog.getLastContent().
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    private static AppInviteContent lastContent;

    /**
     * Always true, unlike the SDK's check.
     */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        lastContent = content;
    }

    public static AppInviteContent getLastContent() {
        return lastContent;
    }
}
