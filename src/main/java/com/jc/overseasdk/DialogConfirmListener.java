/*
 * Confirming the login error dialog ends the login the same way as cancelling it: it records a
 * failure, then answers the stored login callback with an empty string.
 */
package com.jc.overseasdk;

import com.jc.overseasdk.dialog.ConfirmListener;
import com.jc.overseasdk.util.AccountUtil;

class DialogConfirmListener implements ConfirmListener {
    final GoogleLoginManager owner;

    DialogConfirmListener(GoogleLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        AccountUtil.onLoginFailure();
        owner.loginCallback.onResult("");
    }
}
