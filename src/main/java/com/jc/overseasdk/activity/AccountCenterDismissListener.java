package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class AccountCenterDismissListener implements ConfirmListener {
	final JCAccountCenterActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	AccountCenterDismissListener(JCAccountCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.clearLoginAndExit();
	}

}
