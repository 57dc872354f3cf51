package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class AccountCenterRetryListener implements ConfirmListener {

	final JCAccountCenterActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	AccountCenterRetryListener(JCAccountCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

		activity.clearLoginAndExit();
	}

}
