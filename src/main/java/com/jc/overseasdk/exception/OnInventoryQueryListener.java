package com.jc.overseasdk.exception;

/**
 * Called on the main thread by BillingHelper.
 */
public interface OnInventoryQueryListener {
    void onInventoryQueried(BillingResult result, Inventory inventory);
}
