package com.jc.overseasdk.exception;

/**
 * Called on the main thread by BillingHelper.
 */
public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
