/*
 * Confirm action that carries the email captured when the dialog was built and, on confirm, passes
 * it to the activity's saveEmail.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class EmailSettingSubmitListener implements ConfirmListener {

	final JCEmailSettingActivity activity;
	final String email;

	/** 
	 * Constructor
	 * 
	 * @param activity
	 * @param email
	 */
	EmailSettingSubmitListener(JCEmailSettingActivity activity, String email) {

		this.activity = activity;
		this.email = email;
	}

	@Override
	public void onConfirm() {

		activity.saveEmail(email);
	}

}
