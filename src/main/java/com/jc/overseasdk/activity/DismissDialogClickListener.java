/*
 * Click handler that closes the given account-center dialog by dismissing it; the dialog passed in
 * must not be null, since onClick calls dismiss on it directly.
 */
package com.jc.overseasdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.jc.overseasdk.dialog.CommonDialog;

class DismissDialogClickListener implements OnClickListener {
	final JCAccountCenterActivity activity;
	final CommonDialog dialog;

	/** 
	 * Constructor
	 * 
	 * @param activity
	 * @param dialog
	 */
	DismissDialogClickListener(JCAccountCenterActivity activity,
			CommonDialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
	}

}
