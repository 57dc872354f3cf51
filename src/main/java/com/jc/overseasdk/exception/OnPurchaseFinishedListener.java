package com.jc.overseasdk.exception;

/**
 * Called on the main thread by BillingHelper.
 */
public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
