/*
 * Handles the server's reply to one resent pending order. A non-empty JSON body whose code is 0 is
 * logged as a success; any other reply is ignored.
 */
package com.jc.overseasdk;

import android.text.TextUtils;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class HistorySendCallback implements JsonResultCallback {
    final GooglePayManager owner;

    HistorySendCallback(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A missing code defaults to -1, so it counts as not successful; malformed JSON is
                // only printed.
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    Logger.log("send history success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
