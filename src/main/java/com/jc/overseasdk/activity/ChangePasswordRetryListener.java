package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class ChangePasswordRetryListener implements ConfirmListener {
	final JCChangePasswordActivity activity;

	final String password;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param inputPassword
	 */
	ChangePasswordRetryListener(JCChangePasswordActivity activity, String inputPassword) {
		this.activity = activity;
		this.password = inputPassword;

	}

	@Override
	public void onConfirm() {
		activity.submitPasswordChange(password);

	}

}
