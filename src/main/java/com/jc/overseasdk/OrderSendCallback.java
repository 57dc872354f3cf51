/*
 * Handles the server's reply to a payment notification. It removes the purchase from the stored
 * pending orders only when the reply is JSON with a code key and the billing result succeeded.
 */
package com.jc.overseasdk;

import android.text.TextUtils;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.exception.BillingResult;
import com.jc.overseasdk.exception.Purchase;
import com.jc.overseasdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class OrderSendCallback implements JsonResultCallback {
    final GooglePayManager owner;
    final BillingResult result;
    final Purchase purchase;

    OrderSendCallback(
            GooglePayManager owner,
            BillingResult result,
            Purchase purchase) {
        this.owner = owner;
        this.result = result;
        this.purchase = purchase;
    }

    @Override
    public void onResult(String s) {
        Logger.log("pay result:" + s);

        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Any code value counts, including an error code. A failed purchase stays stored,
                // as does every purchase when the reply is empty or not JSON.
                if (jsonObject.has("code")) {
                    if (result.isSuccess()) {
                        owner.removeFinishedOrder(purchase);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
