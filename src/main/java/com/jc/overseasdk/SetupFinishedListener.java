/*
 * Completes billing setup started by initGooglePay. A failed setup, or one whose helper was
 * cleared first, leaves setupDone false, so the next startCharge or initGooglePay builds and sets
 * up a new helper.
 */
package com.jc.overseasdk;

import android.app.Activity;
import android.content.IntentFilter;

import com.jc.overseasdk.exception.SdkException;
import com.jc.overseasdk.exception.BillingResult;
import com.jc.overseasdk.exception.OnSetupFinishedListener;
import com.jc.overseasdk.util.Logger;

class SetupFinishedListener implements OnSetupFinishedListener {
    final GooglePayManager owner;
    final Activity activity;

    SetupFinishedListener(GooglePayManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Logger.log("pay Setup finished.");

        if (!result.isSuccess()) {
        } else if (owner.billingHelper == null) {

        } else {
            // The steps run in order: the purchases-updated receiver is registered on the setup
            // activity, setupDone is set, stored orders are resent, and then inventory is queried
            // so leftover purchases get consumed.
            GooglePayManager.receiver = new JCLabBroadcastReceiver(owner);

            IntentFilter filter = new IntentFilter(
                    "com.android.vending.billing.PURCHASES_UPDATED");
            activity.registerReceiver(GooglePayManager.receiver, filter);

            Logger.log("Setup successful. Querying inventory.");
            owner.setupDone = true;
            owner.sendHistoryOrders();
            try {
                owner.billingHelper.queryInventoryAsync(owner.inventoryListener);
            } catch (SdkException e) {
                Logger.log("Error querying inventory. Another async operation in progress.");
            }
        }

    }
}
