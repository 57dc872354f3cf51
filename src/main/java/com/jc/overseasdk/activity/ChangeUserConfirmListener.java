/*
 * Confirm action for switching user in the account center; it calls clearLoginAndExit, the same
 * call LogoutConfirmListener makes.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class ChangeUserConfirmListener implements ConfirmListener {

	final JCAccountCenterActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	ChangeUserConfirmListener(JCAccountCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

		activity.clearLoginAndExit();
	}

}
