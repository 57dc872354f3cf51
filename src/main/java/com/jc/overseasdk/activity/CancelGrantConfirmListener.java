/*
 * Confirm action for an account-center dialog: on confirm it asks the activity to log the account
 * out through logoutAccount.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class CancelGrantConfirmListener implements ConfirmListener {

	final JCAccountCenterActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	CancelGrantConfirmListener(JCAccountCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

		activity.logoutAccount();
	}

}
