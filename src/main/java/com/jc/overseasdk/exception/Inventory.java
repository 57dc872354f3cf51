package com.jc.overseasdk.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // A later purchase with the same sku replaces the earlier one. getPurchase returns null
        // for an unknown sku.
        purchases.put(purchase.getSku(), purchase);
    }
}
