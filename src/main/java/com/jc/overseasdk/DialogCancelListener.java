/*
 * When the login error dialog is cancelled, this records a login failure. It then answers the
 * login callback stored by login() with an empty string.
 */
package com.jc.overseasdk;

import com.jc.overseasdk.dialog.CancelListener;
import com.jc.overseasdk.util.AccountUtil;

class DialogCancelListener implements CancelListener {
    final GoogleLoginManager owner;
    DialogCancelListener(GoogleLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        AccountUtil.onLoginFailure();
        owner.loginCallback.onResult("");
    }
}
