/*
 * Click handler that closes the WebView page activity by finishing it, without setting any result
 * code.
 */
package com.jc.overseasdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

class WebviewCloseClickListener implements OnClickListener {
	final JCWebviewPageActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	WebviewCloseClickListener(JCWebviewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
	}

}
