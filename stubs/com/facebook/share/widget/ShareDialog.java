/*
 * Stand-in for the Facebook SDK's ShareDialog. show keeps the content (ShareDialog.getLastContent())
 * and starts the stand-in share screen (Intent action ACTION) for result with REQUEST_CODE; when
 * that result reaches the CallbackManager, the share succeeds only if it is RESULT_OK and a test
 * called ShareDialog.setNextResult(true) (used once), else it is a cancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION = "com.facebook.share.STAND_IN_SHARE";

    public enum Mode {
        AUTOMATIC
    }

    private static boolean nextShared;
    private static ShareContent lastContent;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static void setNextResult(boolean shared) {
        nextShared = shared;
    }

    public static ShareContent getLastContent() {
        return lastContent;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            boolean shared = nextShared;
            nextShared = false;
            if (resultCode == Activity.RESULT_OK && shared) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * Content is not validated, so the SDK's onError for invalid content never comes.
     */
    public void show(ShareContent content) {
        lastContent = content;
        activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE);
    }

    /**
     * The mode is ignored.
     */
    public void show(ShareContent content, Mode mode) {
        show(content);
    }
}
