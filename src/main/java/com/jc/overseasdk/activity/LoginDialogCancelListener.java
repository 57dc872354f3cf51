/*
 * Dialog cancel listener that shows the activity's loginDialog again, so cancelling this dialog
 * returns the user to the login dialog.
 */
package com.jc.overseasdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class LoginDialogCancelListener  implements OnCancelListener{

	final JCLoginAcivity activity;
	
	/** Constructor
	 * @param activity
	 */
	LoginDialogCancelListener(JCLoginAcivity activity) {
		this.activity= activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		activity.loginDialog.show();
		
	}

}
