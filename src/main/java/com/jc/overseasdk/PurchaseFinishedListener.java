/*
 * Finishes a purchase flow started by startCharge. It reports the order to the server, tells the
 * game's charge callback the outcome, and on success consumes the purchase so the product can be
 * bought again.
 */
package com.jc.overseasdk;

import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.exception.SdkException;
import com.jc.overseasdk.exception.BillingResult;
import com.jc.overseasdk.exception.OnPurchaseFinishedListener;
import com.jc.overseasdk.exception.Purchase;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.SdkUtils;

class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final GooglePayManager owner;

    PurchaseFinishedListener(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Logger.log("Purchase finished: " + result + ", purchase: " + purchase);

        // Ignored once destroy has cleared the helper.
        if (owner.billingHelper == null) return;

        // The order is reported before the result is checked, so failed purchases reach the server
        // too.
        owner.sendOrder(purchase, result);

        if (result.isFailure()) {
            if (UserSession.getInstance().callback != null) {
                // A failure passes -1 to chargeOnFinish and the success branch passes 0. The toast
                // shows the helper's own message.
                UserSession.getInstance().callback.chargeOnFinish("charge failure!", -1);
            }
            SdkUtils.showToast(owner.activity, result.getMessage());
            return;
        } else {
            if (UserSession.getInstance().callback != null) {
                UserSession.getInstance().callback.chargeOnFinish("charge failure!", 0);
            }
            Logger.log("Purchase successful." + purchase.getOriginalJson());

            try {
                // If this consume throws, the exception is only printed. The next successful
                // inventory query still consumes the purchase if its id is in the init info list.
                owner.billingHelper.consumeAsync(purchase, owner.consumeListener);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }

    }
}
