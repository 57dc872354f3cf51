/*
 * Handles a JSON account response: when the activity's parseEmailFromResponse accepts the result,
 * the given email row switches to the already-bound label and shows a right arrow. When the result
 * is not accepted, the row is left as it was.
 */
package com.jc.overseasdk.activity;

import android.widget.TextView;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.util.ResourceUtil;

class AccountEmailBoundCallback implements JsonResultCallback {
    final TextView emailView;
    final JCAccountCenterActivity accountActivity;

    AccountEmailBoundCallback(JCAccountCenterActivity activity, TextView textView) {
        accountActivity = activity;
        emailView = textView;
    }

    @Override
    public void onResult(String result) {
        if (accountActivity.parseEmailFromResponse(result)) {
            // Only the end drawable is set, and the start, top and bottom drawables are cleared to
            // none.
            emailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceUtil.getResId(accountActivity,
                    "drawable", "kkk_account_center_arrow_right"), 0);
            emailView.setText(ResourceUtil.getResId(accountActivity, "string",
                    "kkk_account_center_email_already_binded"));
        }
    }

}
