/*
 * Runs in-app billing through a lazily created singleton around one BillingHelper. initGooglePay
 * starts setup; SetupFinishedListener then registers the purchases-updated receiver, sets
 * setupDone, resends stored orders and queries inventory. startCharge launches a purchase, and the
 * host forwards onActivityResult so the helper can finish it. PurchaseFinishedListener then
 * reports the order to the server and consumes the purchase. Pending orders live as a JSON array
 * under the make_order preference: OrderSendCallback removes one, and sendHistoryOrders resends
 * and clears all of them.
 */
package com.jc.overseasdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jc.overseasdk.api.ApiConfig;
import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.exception.SdkException;
import com.jc.overseasdk.exception.BillingHelper;
import com.jc.overseasdk.exception.BillingResult;
import com.jc.overseasdk.exception.Inventory;
import com.jc.overseasdk.exception.OnConsumeFinishedListener;
import com.jc.overseasdk.exception.OnInventoryQueryListener;
import com.jc.overseasdk.exception.OnPurchaseFinishedListener;
import com.jc.overseasdk.exception.Purchase;
import com.jc.overseasdk.entry.JCSdkChargeInfo;
import com.jc.overseasdk.entry.JCSdkInitInfo;
import com.jc.overseasdk.entry.config.GoogleConfig;
import com.jc.overseasdk.util.DialogBuilder;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.PrefsUtil;
import com.jc.overseasdk.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager implements InventoryRefreshListener {
    /**
     * Set only by SetupFinishedListener after a successful setup and reset by destroy; it gates
     * re-setup, charging and teardown.
     */
    Boolean setupDone = false;
    private static GooglePayManager instance;
    /**
     * Null until initGooglePay and again after destroy; the listeners return early when it is
     * null.
     */
    BillingHelper billingHelper;
    Inventory inventory;
    /**
     * Static and assigned by SetupFinishedListener; destroy unregisters it only when setup had
     * finished.
     */
    static JCLabBroadcastReceiver receiver;

    Activity activity;
    /**
     * Null when startCharge started setup itself; InventoryQueryListener then consumes nothing.
     */
    JCSdkInitInfo initInfo;


    /**
     * Each listener is created once with this instance and reused for every purchase, consume and
     * query.
     */
    OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);

    OnConsumeFinishedListener consumeListener = new ConsumeFinishedListener(this);

    OnInventoryQueryListener inventoryListener = new InventoryQueryListener(this);

    private GooglePayManager() {

    }

    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Before initGooglePay there is no helper, so results are dropped; otherwise the helper
        // decides whether the request code is its own.
        if (billingHelper == null) return;
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {

        } else {
            Logger.log("onActivityResult handled by IABUtil.");
        }
    }

    public void startCharge(Activity activity, JCSdkChargeInfo jcSdkChargeInfo) {
        this.activity = activity;
        // initGooglePay starts setup with null init info. Unless the setup callback has set
        // setupDone by the time the second check runs, the charge stops with the init error.
        if (!setupDone) {
            initGooglePay(activity, null);
        }
        if (!setupDone) {
            showError(activity.getResources().getString(ResourceUtil.getResId(activity, "string", "kkk_charge_service_init_error")));
            return;
        }

        // Checked only after billing setup succeeded, so this error appears only in that case.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            showError(activity.getResources().getString(ResourceUtil.getResId(activity, "string", "kkk_charge_service_available_error")));
            return;
        }

        // 100001 is the request code that onActivityResult hands to the helper.
        try {
            // The developer payload from ApiConfig goes with the purchase. Launch exceptions are
            // printed, and the inventory query below still runs.
            billingHelper.launchPurchaseFlow(activity, jcSdkChargeInfo.getProductId(), 100001, purchaseListener, ApiConfig.getInstance().developerPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The inventory query runs right after the purchase flow starts; an SdkException from a
        // busy helper is only logged.
        if (billingHelper != null) {
            try {
                billingHelper.queryInventoryAsync(inventoryListener);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }


    public void initGooglePay(Activity activity, JCSdkInitInfo jcSdkInitInfo) {
        this.activity = activity;
        this.initInfo = jcSdkInitInfo;
        Logger.log("google pay init");
        // Guarded only by setupDone, so each call before setup succeeds builds and starts a fresh
        // helper for GoogleConfig's googlePayKey.
        if (!setupDone) {
            billingHelper = new BillingHelper(activity, GoogleConfig.getInstance().googlePayKey);
            billingHelper.enableDebugLogging(true);
            billingHelper.startSetup(new SetupFinishedListener(this, activity));
        }

    }


    /**
     * Drops every stored entry whose order_id equals the purchase's order id and writes the rest
     * back. Example: stored [{order_id:A},{order_id:B}] with purchase B leaves [{order_id:A}].
     */
    protected void removeFinishedOrder(Purchase purchase) {
        Logger.log("delete finished orderid");
        if (purchase == null) return;
        String ret = PrefsUtil.getString(activity, "make_order");
        if (TextUtils.isEmpty(ret)) {
            Logger.log(" finished orderid is null");
            return;
        }
        try {
            JSONArray waiteForSyns = new JSONArray(ret);
            JSONArray newJson = new JSONArray();
            for (int i = 0; i < waiteForSyns.length(); i++) {
                JSONObject json = waiteForSyns.getJSONObject(i);
                // Duplicate entries with a matching id are all dropped. An entry without order_id
                // throws JSONException, which aborts before the write and leaves the stored list
                // unchanged.
                if (!json.getString("order_id").equals(purchase.getOrderId())) {
                    //order 不一样
                    newJson.put(json);
                }
            }
            // Logs the list as it was before removal.
            Logger.log(" finished orderid all:" + waiteForSyns.toString());
            PrefsUtil.putString(activity, "make_order", newJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void sendOrder(Purchase purchase, BillingResult result) {
        // The callback keeps the result and purchase, so the order is removed only after the
        // server replies and only for a successful purchase.
        NetworkClient.getInstance().notifyPay(purchase, result, ApiConfig.getInstance(), new OrderSendCallback(this, result, purchase));
    }


    void showError(String message) {
        Logger.log("**** TrivialDrive Error: " + message);
        DialogBuilder.show(activity, message, true, false);
    }

    /**
     * Sends one request per stored entry's url and then empties the whole list, without waiting
     * for the replies.
     */
    public void sendHistoryOrders() {
        Logger.log("send history order");
        String ret = PrefsUtil.getString(activity, "make_order");
        if (TextUtils.isEmpty(ret)) {
            Logger.log(" history order is null");
            return;
        }
        Logger.log("history all:" + ret);
        try {
            JSONArray arrays = new JSONArray(ret);
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject json = arrays.getJSONObject(i);
                Logger.log("send id:" + json.getString("order_id"));
                NetworkClient.getInstance().fetchWithCallback(json.getString("url"), new HistorySendCallback(this));
            }
            // Reached only if every entry has order_id and url. Otherwise JSONException keeps the
            // list, and the entries before the bad one were already sent.
            PrefsUtil.putString(activity, "make_order", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBroadcastReceived() {
        Logger.log("Received broadcast notification. Querying inventory.");
        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (SdkException e) {
            showError("Error querying inventory. Another async operation in progress.");
        }
    }

    public void destroy() {
        // Unregisters only when setup finished, since the receiver is registered there; any error
        // is ignored.
        if (receiver != null) {
            try {
                if (setupDone)
                    activity.unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }
        Logger.log("Destroying helper.");
        if (billingHelper != null) {
            try {
                // The helper is disposed and setupDone is reset together, so the next
                // initGooglePay rebuilds from scratch. Before setup finishes, destroy disposes
                // nothing.
                if (setupDone) {
                    billingHelper.dispose();
                    billingHelper = null;
                    setupDone = false;
                }

            } catch (Exception e) {

            }
        }
    }
}
