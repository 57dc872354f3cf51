/*
 * Confirm action that carries the password captured when the dialog was built and, on confirm,
 * submits it through the activity's submitPasswordChange.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class ChangePasswordSubmitListener implements ConfirmListener {
	final JCChangePasswordActivity activity;

	final String password;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param inputPassword
	 */
	ChangePasswordSubmitListener(JCChangePasswordActivity activity, String inputPassword) {
		this.activity = activity;
		this.password = inputPassword;

	}

	@Override
	public void onConfirm() {
		activity.submitPasswordChange(password);

	}

}
