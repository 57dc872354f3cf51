/*
 * Forwards every broadcast it receives to an InventoryRefreshListener without reading the intent;
 * when the listener is null, broadcasts are dropped.
 */
package com.jc.overseasdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JCLabBroadcastReceiver extends BroadcastReceiver {
    private final InventoryRefreshListener listener;

    public JCLabBroadcastReceiver(InventoryRefreshListener listener) {
        this.listener = listener;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (this.listener != null) {
            this.listener.onBroadcastReceived();
        }
    }
}
