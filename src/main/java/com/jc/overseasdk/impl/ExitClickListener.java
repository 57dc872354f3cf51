/*
 * Click handler for the exit dialog's OK button: it closes the dialog, then reports the exit to
 * the game through the session callback with code 0.
 */
package com.jc.overseasdk.impl;

import android.view.View;

import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.dialog.CommonDialog;

class ExitClickListener implements View.OnClickListener {

    final SdkApiImpl sdkApi;
    final CommonDialog dialog;

    ExitClickListener(SdkApiImpl sdkApi, CommonDialog dialog) {
        this.sdkApi = sdkApi;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        UserSession.getInstance().callback.exitViewOnFinish("exit game", 0);
    }
}
