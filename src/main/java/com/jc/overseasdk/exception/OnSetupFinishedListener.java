package com.jc.overseasdk.exception;

/**
 * Called on the main thread by BillingHelper.
 */
public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
