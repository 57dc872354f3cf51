/*
 * Turns share-dialog outcomes into a finished flag for FacebookManager. Success reports code 0
 * through notifySpecialFinish; cancel and error report -1, and error also shows a toast on the
 * stored activity.
 */
package com.jc.overseasdk;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.jc.overseasdk.util.Logger;
import com.litesuits.common.assist.Toastor;

/**
 * Facebook分享回调
 */
class FacebookShareCallback implements FacebookCallback {
    final Activity activity;
    final FacebookManager manager;

    FacebookShareCallback(FacebookManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public void onShareSuccess(Sharer.Result result) {
        Logger.log("Facebook分享成功");
        this.manager.notifySpecialFinish(0);
    }

    @Override // com.facebook.FacebookCallback
    public void onCancel() {
        Logger.log("Facebook分享取消");
        this.manager.notifySpecialFinish(-1);
    }

    @Override // com.facebook.FacebookCallback
    public void onError(FacebookException error) {
        Logger.log("Facebook分享失败:" + error.getMessage());
        // The toast shows the localized message, while the log line above records the plain
        // message.
        new Toastor(this.activity).showToast(error.getLocalizedMessage());
        this.manager.notifySpecialFinish(-1);
    }

    @Override // com.facebook.FacebookCallback
    public void onSuccess(Object result) {
        // The cast expects a Sharer.Result, because this callback is registered only on the
        // ShareDialog in FacebookManager.init.
        onShareSuccess((Sharer.Result) result);
    }
}
