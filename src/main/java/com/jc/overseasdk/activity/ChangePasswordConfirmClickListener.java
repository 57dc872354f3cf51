/*
 * Click handler for the dialog shown after a password change: it logs the user out, dismisses the
 * dialog, and finishes the activity with RESULT_FIRST_USER, which the launching activity receives
 * as its result code.
 */
package com.jc.overseasdk.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.jc.overseasdk.dialog.CommonDialog;

class ChangePasswordConfirmClickListener implements OnClickListener {

	final JCChangePasswordActivity activity;
	final CommonDialog dialog;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param dialog
	 */
	ChangePasswordConfirmClickListener(JCChangePasswordActivity activity,
			CommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		activity.logoutAfterChange();
		dialog.dismiss();
		activity.setResult(Activity.RESULT_FIRST_USER);
		activity.finish();
	}

}
