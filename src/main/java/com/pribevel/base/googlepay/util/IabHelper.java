/*
 * Keeps purchases in an in-memory map and reports results in Play billing codes. startSetup marks
 * the helper ready only while setTestPurchase has named a product. Until then, purchase flows
 * report billing unavailable, and inventory queries and consumes throw that same code. A paid
 * purchase flow builds a Purchase from JSON and stores it in owned; queryInventory copies owned
 * into an Inventory, and consume removes the entry. The async variants claim one shared
 * in-progress slot through flagStartAsync, then run a task on a new thread together with a
 * main-looper Handler.
 */
package com.pribevel.base.googlepay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's Google Play in-app billing helper (the Play billing service cannot be
 * bound here): setup reports billing unavailable, so nothing is ever bought; inventory queries
 * and consumes before a successful setup fail the same way, through the app's own refresh and
 * consume tasks and on the main thread as the callers expect. Only a test's own call to
 * setTestPurchase makes setup succeed and the next purchase flow of that product buy it.
 */
public class IabHelper {
    /**
     * Codes 0 to 8 also index RESPONSE_TEXT in getResponseDesc.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    /**
     * Helper-side codes sit at or below this base, so getResponseDesc calls each of them a helper
     * error, except -1005, which has its own text.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Package-level callback shapes for the background tasks. queryInventoryAsync and consumeAsync
     * adapt the public listeners to them by method reference, and a null public listener becomes
     * null here.
     */
    interface InventoryListener {
        void onQueryFinished(IabResult result, Inventory inventory);
    }

    interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Indexed directly by response code, so entry n must describe code n; only 0 to 8 are covered.
     */
    private static final String[] RESPONSE_TEXT = {"0:OK", "1:User Canceled", "2:Unknown", "3:Billing Unavailable",
            "4:Item unavailable", "5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item not owned"};

    /** Set by tests only (the app never calls setTestPurchase): the product Play sells next. */
    private static volatile String testSku;
    /**
     * Keyed by sku, so a second purchase of the same sku replaces the first. It is a concurrent
     * map, so puts and removes from different threads need no outside lock.
     */
    private final Map<String, Purchase> owned = new ConcurrentHashMap<>();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Recomputed by each startSetup and cleared by dispose; checkUsable and launchPurchaseFlow
     * both require it.
     */
    private boolean setupDone;
    /**
     * Nothing clears this once dispose sets it, so a later startSetup cannot make the helper
     * usable again.
     */
    private boolean disposed;
    /**
     * Set and cleared under the helper's lock in flagStartAsync and flagEndAsync, and also read by
     * launchPurchaseFlow.
     */
    boolean asyncInProgress;
    /**
     * Used only in the exception messages.
     */
    private String asyncOperation = "";

    /**
     * The key is not used, as nothing here checks signatures. Holding the application context
     * keeps no activity alive.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
    }

    /** Test only: the next purchase flow of this product (null: none) is paid. */
    public static void setTestPurchase(String sku) {
        // Static, so it applies to every helper instance. launchPurchaseFlow clears it once that
        // product is bought, so one call pays for one purchase.
        testSku = sku;
    }

    /** The Play billing service is not there to bind, so setup ends as billing unavailable. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        // For example, after setTestPurchase("coins") this is true; after setTestPurchase(null) it
        // is false.
        setupDone = testSku != null;
        // The listener runs synchronously on the caller's thread, before startSetup returns.
        if (listener != null && setupDone) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        } else if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Finishes before returning and opens no screen. activity, oldSkus and requestCode are not
     * used. The listener gets OK with a new Purchase only when setup succeeded, the helper is not
     * disposed and sku equals the pending product.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, List<String> oldSkus,
                                   int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // The flow itself does not claim the slot, since it ends synchronously, but it is refused
        // while a query or consume holds the slot.
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start purchase of " + sku + ": " + asyncOperation + " is in progress.");
        }
        if (setupDone && !disposed && sku.equals(testSku)) {
            // Cleared before the purchase is built, so a second flow for the same product falls
            // through to billing unavailable.
            testSku = null;
            try {
                JSONObject json = new JSONObject().put("orderId", "GPA." + System.nanoTime())
                        .put("packageName", context.getPackageName()).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", extraData).put("purchaseToken", "token." + System.nanoTime());
                Purchase purchase = new Purchase(itemType, json.toString(), "");
                // Recorded before the listener runs, so a query started from the callback already
                // sees it owned.
                owned.put(sku, purchase);
                if (listener != null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                }
                return;
            } catch (JSONException e) {
                // JSONException is a checked exception the method does not declare, so it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        // Reached before a successful setup, after dispose, or for any sku other than the pending
        // one.
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
        }
    }

    /** No purchase screen was started, so no result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Copies the current entries of owned into a new Inventory. The flag and both sku lists are
     * ignored, so the result depends only on owned.
     */
    Inventory queryInventory(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus) throws IabException {
        checkUsable();
        Inventory inventory = new Inventory();
        inventory.purchaseMap.putAll(owned);
        return inventory;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Claims the slot first, so a second call before flagEndAsync throws and starts no thread.
        flagStartAsync("refresh inventory");
        InventoryListener done = listener == null ? null : listener::onQueryInventoryFinished;
        new Thread(new InventoryRefreshTask(this, false, null, null, done, handler)).start();
    }

    void consume(Purchase purchase) throws IabException {
        checkUsable();
        // Succeeds only if the sku is owned, and removes it. Consuming the same purchase twice
        // therefore gives item not owned the second time.
        if (owned.remove(purchase.getSku()) != null) {
            return;
        }
        throw new IabException(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        // Uses the same single slot as queryInventoryAsync, so a query and a consume cannot
        // overlap.
        flagStartAsync("consume");
        ConsumeListener done = listener == null ? null : listener::onConsumeFinished;
        new Thread(new ConsumeTask(this, Collections.singletonList(purchase), done, handler)).start();
    }

    private void checkUsable() throws IabException {
        // disposed is tested too, because startSetup may set setupDone again after dispose.
        if (disposed || !setupDone) {
            throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        }
    }

    /**
     * Synchronized with flagEndAsync, so two threads cannot both see the slot free and both claim
     * it.
     */
    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    /**
     * Not called in this class. The work started by the async methods has to end with it, or every
     * later async call and purchase flow is refused.
     */
    synchronized void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Leaves owned and the async slot as they are.
     */
    public void dispose() {
        disposed = true;
        setupDone = false;
    }

    /** "3:Billing Unavailable" for 3, the helper's own codes below -1000 by name, else unknown. */
    public static String getResponseDesc(int code) {
        // For example, 8 gives "8:Item not owned", while 9 falls past the table.
        if (code >= 0 && code < RESPONSE_TEXT.length) {
            return RESPONSE_TEXT[code];
        }
        if (code == IABHELPER_USER_CANCELLED) {
            return "-1005:User cancelled";
        }
        // -1008 lands here as "-1008:Billing helper error"; -1 or 9 fall through to unknown.
        if (code <= IABHELPER_ERROR_BASE) {
            return code + ":Billing helper error";
        }
        return code + ":Unknown";
    }
}
