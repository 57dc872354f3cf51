package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class AccountCenterRefreshListener implements ConfirmListener {

	final JCAccountCenterActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	AccountCenterRefreshListener(JCAccountCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

		activity.logoutAccount();
	}

}
