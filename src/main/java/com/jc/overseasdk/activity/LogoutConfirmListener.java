/*
 * Confirm action for logging out in the account center; on confirm it calls clearLoginAndExit on
 * the activity.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class LogoutConfirmListener implements ConfirmListener {
	final JCAccountCenterActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	LogoutConfirmListener(JCAccountCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.clearLoginAndExit();
	}

}
