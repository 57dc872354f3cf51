/*
 * Click handler that only closes the dialog it was given; the stored SdkApiImpl is kept but not
 * used here.
 */
package com.jc.overseasdk.impl;

import android.view.View;

import com.jc.overseasdk.dialog.CommonDialog;

class DismissClickListener implements View.OnClickListener {

    final SdkApiImpl sdkApi;
    final CommonDialog dialog;

    DismissClickListener(SdkApiImpl sdkApi, CommonDialog dialog) {
        this.sdkApi = sdkApi;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
