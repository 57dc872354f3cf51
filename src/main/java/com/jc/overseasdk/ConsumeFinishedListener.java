/*
 * Receives the billing helper's result after a purchase is consumed. On success it logs the
 * purchase's product id; on failure it does nothing.
 */
package com.jc.overseasdk;

import com.jc.overseasdk.exception.BillingResult;
import com.jc.overseasdk.exception.OnConsumeFinishedListener;
import com.jc.overseasdk.exception.Purchase;
import com.jc.overseasdk.util.Logger;

class ConsumeFinishedListener implements OnConsumeFinishedListener {
    final GooglePayManager owner;

    ConsumeFinishedListener(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (result.isSuccess()) {
            Logger.log("onConsumeFinished  :" + purchase.getSku());
        }
    }
}
