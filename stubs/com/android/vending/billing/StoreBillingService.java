/*
 * Stand-in for the Play Store's billing service; see the class comment for how a test binds it
 * and makes the user pay.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Play Store's billing service (in-app billing v3), running in-process.
 * It reports billing supported, hands out a buy intent for any sku, and answers the buy screen
 * unpaid (the user cancelled: RESULT_CANCELED with RESPONSE_CODE 1) unless a test's own call
 * setCompletePurchases(true) makes the user pay. A paid purchase is built from the sku and payload
 * given to getBuyIntent (orderId "GPA." + counter, a unique purchaseToken), stays owned (reported
 * by getPurchases, and refused to getBuyIntent with response 7) until consumePurchase.
 * Hooks for a test (or a launcher):
 * - bind it: shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
 *   StoreBillingService.bindIntent(), StoreBillingService.COMPONENT, new StoreBillingService(application));
 *   with nothing bound, Robolectric connects a null binder and billing setup fails.
 * - The buy intent only opens a placeholder screen; the store's answer to the last buy intent is
 *   lastPurchaseResult() (result code and data Intent), which the test hands to the activity's
 *   onActivityResult with the purchase flow's request code.
 */
public class StoreBillingService extends IInAppBillingService.Stub {
    public static final ComponentName COMPONENT = new ComponentName("com.android.vending", "com.android.vending.billing.StoreBillingService");
    private static boolean completePurchases;
    private static StoreBillingService lastBuyService;
    private static int orderCounter;

    private final Context context;
    /** purchaseToken -> INAPP_PURCHASE_DATA of each owned purchase. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    private String buyPackage, buySku, buyPayload;

    public StoreBillingService(Context context) {
        this.context = context;
    }

    /** Whether the user pays on the buy screen (default false: the user cancels). */
    public static void setCompletePurchases(boolean complete) {
        completePurchases = complete;
    }

    /** The intent the billing client binds. */
    public static Intent bindIntent() {
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    /** The buy screen's answer to the last buy intent (once), or null when none is pending. */
    public static Instrumentation.ActivityResult lastPurchaseResult() {
        StoreBillingService store = lastBuyService;
        lastBuyService = null;
        return store == null ? null : store.answerBuy();
    }

    private synchronized Instrumentation.ActivityResult answerBuy() {
        if (!completePurchases) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        }
        JSONObject purchase = new JSONObject();
        String token = UUID.randomUUID().toString();
        try {
            purchase.put("orderId", "GPA." + (++orderCounter));
            purchase.put("packageName", buyPackage);
            purchase.put("productId", buySku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", buyPayload);
            purchase.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, purchase.toString());
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "stand-in");
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Always 0 (supported), for any API version or type; the Play Store answers 3 for a
        // version it does not support.
        return 0;
    }

    /** Response 7 (item already owned) while a purchase of the sku is not consumed. */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (getPurchases(apiVersion, packageName, type, null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").contains(sku)) {
            bundle.putInt("RESPONSE_CODE", 7);
            return bundle;
        }
        buyPackage = packageName;
        buySku = sku;
        buyPayload = developerPayload;
        lastBuyService = this;
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String json : owned.values()) {
            try {
                skus.add(new JSONObject(json).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.add(json);
            signatures.add("stand-in");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /** 0 when the token was owned, 8 (item not owned) otherwise. */
    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }
}
