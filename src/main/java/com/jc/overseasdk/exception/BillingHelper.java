/*
 * Wraps the store's in-app billing v3 AIDL service behind listener callbacks. startSetup binds the
 * service and must have connected before any other call, because every operation uses the service
 * field directly. A purchase runs from launchPurchaseFlow through the store's screen to
 * handleActivityResult, which the hosting activity must feed from its onActivityResult. Inventory
 * queries and consumes run on new threads and report back through a main-looper handler. The
 * asyncOperation field lets only one of these three run at a time. Codes 0 and above come from the
 * store; the negative codes here are this helper's own local errors.
 */
package com.jc.overseasdk.exception;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to the store's in-app billing v3 service: setup, purchase flow, owned purchases (inventory)
 * and consume. Listeners are called on the main thread; the inventory query and consume run on a
 * worker thread, one at a time.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Application context, so the helper holds no activity, and bind and unbind go through the
     * same object.
     */
    private final Context context;
    /**
     * Carries worker-thread results to the main thread, where listeners run and asyncOperation is
     * cleared.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    /**
     * Set on connect and nulled on disconnect or dispose; it must be non-null when an operation
     * starts.
     */
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Name of the operation in progress, or null. startAsync sets it, and only the delivery of
     * that operation's result clears it.
     */
    private String asyncOperation;
    /**
     * The request code and listener of the pending purchase; handleActivityResult accepts a result
     * only when both match.
     */
    private int requestCode;
    private OnPurchaseFinishedListener purchaseListener;

    /**
     * base64PublicKey is the app's store key (GoogleConfig.googlePayKey); purchase signatures are
     * not verified against it here.
     */
    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /** Binds the store's billing service; the listener learns whether in-app billing v3 is supported. */
    public void startSetup(final OnSetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts at 3, the same code used when binding fails, so a null interface from the
                // binder reads as billing unavailable.
                int response = 3;
                try {
                    if (service != null) {
                        // Asks whether the "inapp" type is supported at API version 3 for this
                        // package; 0 means supported.
                        response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    // -1001 marks a remote failure, the code the other operations use for the same
                    // case.
                    response = -1001;
                }
                logDebug("Billing setup response " + response);
                // ServiceConnection callbacks arrive on the main thread, so the setup listener
                // runs there too.
                listener.onSetupFinished(new BillingResult(response, response == 0 ? "Setup successful."
                        : "Billing v3 is not available (response " + response + ")."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the interface is dropped. The connection stays registered, so a system
                // reconnect calls onServiceConnected again and reports setup to the listener a
                // second time.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the store's package makes the intent explicit, which newer Android versions
        // require for binding a service.
        intent.setPackage("com.android.vending");
        // When bindService returns false nothing will connect, so the listener is answered at once
        // and dispose has nothing to unbind.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    /**
     * Starts the store's buy screen; its answer comes back through handleActivityResult. The
     * purchase flow is the helper's async operation until its result is handed on.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String payload) throws SdkException {
        // Throws SdkException before touching the service if another operation is pending; the
        // listener is not called in that case.
        startAsync("launchPurchaseFlow");
        try {
            // The store keeps the payload with the purchase and returns it in the purchase JSON as
            // developerPayload, which Purchase.getCallbackInfo reads.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            int response = getResponseCode(buyIntentBundle);
            if (response != 0) {
                // A refused buy intent ends the operation here without storing the listener, so
                // handleActivityResult ignores any later result.
                asyncOperation = null;
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item (response " + response + ")."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Both values must be set before the screen starts, because handleActivityResult
            // matches on them.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
            // The zeros are the fill-in flags mask, flag values and extra flags; the empty Intent
            // adds no fill-in extras.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Clears the state the try may already have set, so a later result with the same code
            // is ignored.
            purchaseListener = null;
            asyncOperation = null;
            listener.onPurchaseFinished(new BillingResult(-1004, "Failed to start the purchase flow: " + e), null);
        }
    }

    /** Returns false for results that are not the pending purchase flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Both must match: a code alone could belong to another screen, and a null listener means
        // no purchase is pending.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // With no data the response reads as 0. For example, RESULT_OK with null data passes the
        // cancel test and ends at the null-data case with -1002.
        int response = data == null ? 0 : getResponseCode(data.getExtras());
        BillingResult result;
        Purchase purchase = null;
        // Checked first, so a cancelled screen reports response 1 whatever the data holds, null
        // included.
        if (resultCode == Activity.RESULT_CANCELED || response == 1) {
            result = new BillingResult(1, "User cancelled the purchase.");
        } else if (data == null) {
            result = new BillingResult(-1002, "Null data in purchase result.");
        } else if (resultCode != Activity.RESULT_OK || response != 0) {
            // Keeps the store's code when it is non-zero; a non-OK resultCode with response 0
            // becomes -1006.
            result = new BillingResult(response != 0 ? response : -1006, "Purchase failed (result " + resultCode + ", response " + response + ").");
        } else if (data.getStringExtra("INAPP_PURCHASE_DATA") == null) {
            result = new BillingResult(-1008, "No purchase data in purchase result.");
        } else {
            try {
                // Only the JSON is parsed; the signature is kept as given.
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
                result = new BillingResult(0, "Purchase successful.");
            } catch (JSONException e) {
                result = new BillingResult(-1002, "Failed to parse purchase data.");
            }
        }
        logDebug("Purchase result: " + result);
        // Cleared before the listener runs, so the listener can start the next operation, such as
        // a consume, from inside its callback.
        asyncOperation = null;
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    /** Reads the owned purchases off the main thread. */
    public void queryInventoryAsync(final OnInventoryQueryListener listener) throws SdkException {
        startAsync("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult result;
                Inventory inventory = new Inventory();
                try {
                    // A null continuation token asks for the first page of owned "inapp" items.
                    Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
                    int response = getResponseCode(owned);
                    if (response == 0) {
                        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        // The data and signature lists run in parallel: index i of each describes
                        // the same purchase.
                        for (int i = 0; i < data.size(); i++) {
                            // addPurchase keys by sku, so a later entry for the same sku replaces
                            // an earlier one.
                            inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                        }
                        result = new BillingResult(0, "Inventory refresh successful.");
                    } else {
                        result = new BillingResult(response, "Error refreshing inventory (response " + response + ").");
                    }
                } catch (RemoteException e) {
                    result = new BillingResult(-1001, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new BillingResult(-1002, "Error parsing JSON response while refreshing inventory.");
                }
                final BillingResult finalResult = result;
                // A failed query passes a null inventory, so listeners must check the result
                // before using it.
                final Inventory finalInventory = finalResult.isSuccess() ? inventory : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared in the posted runnable, not on the worker, so a new operation
                        // cannot start until this result is being delivered.
                        asyncOperation = null;
                        listener.onInventoryQueried(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    /** Consumes the purchase off the main thread so its sku can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws SdkException {
        startAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult result;
                try {
                    // The purchase token, not the sku, identifies to the store what is consumed.
                    int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    result = new BillingResult(response, response == 0 ? "Successful consume of sku " + purchase.getSku()
                            : "Error consuming sku " + purchase.getSku() + " (response " + response + ").");
                } catch (RemoteException e) {
                    result = new BillingResult(-1001, "Remote exception while consuming sku " + purchase.getSku());
                }
                final BillingResult finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        asyncOperation = null;
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /** Unbinds the billing service. */
    public void dispose() {
        // Unbinds only if setup's bind succeeded; after a failed bind the connection was already
        // nulled.
        if (connection != null) {
            context.unbindService(connection);
        }
        // asyncOperation is not reset here, so an operation started before dispose still blocks
        // new ones until its posted result runs.
        connection = null;
        service = null;
        purchaseListener = null;
    }

    private void startAsync(String operation) throws SdkException {
        // A second start throws -1008 naming both operations, for example a consume started while
        // queryInventory is still pending.
        if (asyncOperation != null) {
            throw new SdkException(-1008, "Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    /** The store's RESPONSE_CODE (an Integer, or a Long on some store versions); absent means OK. */
    private static int getResponseCode(Bundle bundle) {
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        // The cast goes through Number, so an Integer 0 and a Long 0L both yield 0.
        return code == null ? 0 : ((Number) code).intValue();
    }

    private void logDebug(String message) {
        if (debugLogging) Log.d(TAG, message);
    }
}
