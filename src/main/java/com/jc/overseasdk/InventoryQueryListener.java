/*
 * After an inventory query, stores the inventory on the pay manager. It then starts consuming
 * every owned purchase whose product id appears in the init info's product id list.
 */
package com.jc.overseasdk;

import com.jc.overseasdk.exception.SdkException;
import com.jc.overseasdk.exception.BillingResult;
import com.jc.overseasdk.exception.Inventory;
import com.jc.overseasdk.exception.OnInventoryQueryListener;
import com.jc.overseasdk.exception.Purchase;
import com.jc.overseasdk.util.Logger;

class InventoryQueryListener implements OnInventoryQueryListener {

    final GooglePayManager owner;

    InventoryQueryListener(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        Logger.log("Query inventory finished.");
        // Ignored once destroy has cleared the helper. A failed query returns before the stored
        // inventory is replaced.
        if (owner.billingHelper == null) return;
        if (result.isFailure()) {
            return;
        } else {
            Logger.log("Query inventory was successful.");
            owner.inventory = inventory;
            if (inventory == null) return;
            // Only ids in listProductIds are consumed, and when initInfo is null (as after
            // startCharge set up billing itself) nothing is. An SdkException from one consume is
            // printed, and the loop continues with the next id.
            if (owner.initInfo != null && owner.initInfo.listProductIds != null) {
                for (int i = 0; i < owner.initInfo.listProductIds.size(); i++) {
                    Purchase purchase = inventory.getPurchase((String) owner.initInfo.listProductIds.get(i));
                    if (purchase != null) {
                        try {
                            owner.billingHelper.consumeAsync(purchase, owner.consumeListener);
                        } catch (SdkException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
