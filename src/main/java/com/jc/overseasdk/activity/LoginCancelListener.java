/*
 * Dialog cancel listener that closes the login activity through closeActivity whenever the dialog
 * it is attached to is cancelled.
 */
package com.jc.overseasdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class LoginCancelListener implements OnCancelListener {

	final JCLoginAcivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	LoginCancelListener(JCLoginAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.closeActivity();
	}

}
