/*
 * Click handler that clears the hint of the email address input by setting it to an empty string.
 */
package com.jc.overseasdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EmailClearHintClickListener implements OnClickListener {

	final JCEmailSettingActivity activity;

	/** 
	 * Constructor
	 * 
	 * @param activity
	 */
	EmailClearHintClickListener(JCEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addressInput.setHint("");
	}

}
