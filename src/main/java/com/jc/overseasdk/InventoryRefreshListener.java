/*
 * Implemented by GooglePayManager, which answers onBroadcastReceived with a new inventory query.
 */
package com.jc.overseasdk;

public interface InventoryRefreshListener {
    void onBroadcastReceived();
}
