package com.jc.overseasdk.exception;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its INAPP_PURCHASE_DATA JSON and the signature beside it.
 */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    private final String token;
    private final String originalJson;
    private final String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        // Invalid JSON throws. A field missing from valid JSON becomes "" and never null, because
        // optString is used.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    /** The developer payload given to the purchase flow: the game's callback info. */
    public String getCallbackInfo() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        // Contains the full purchase JSON, purchase token included, and the signature.
        return "Purchase: " + originalJson + " signature: " + signature;
    }
}
