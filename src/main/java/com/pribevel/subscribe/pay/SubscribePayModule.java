/*
 * Runs Google Play in-app billing for fan-group subscriptions inside an activity module, through
 * IabHelper. init starts helper setup, and onIabSetupFinished records support, registers a
 * purchases-updated receiver and triggers the first inventory query. Each successful query
 * rebuilds the local list of subscription purchases. Queries are guarded by the queryInFlight and
 * purchasing flags and retried on failure through a main-thread handler with growing delays.
 * subscribe launches the purchase flow unless the SKU is already held, and onIabPurchaseFinished
 * either hands the purchase to SubscribeProtocol or reports the error.
 */
package com.pribevel.subscribe.pay;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pribevel.android.R;
import com.pribevel.base.core.ActivityModule;
import com.pribevel.base.core.ModuleViewHost;
import com.pribevel.base.googlepay.util.IabBroadcastReceiver;
import com.pribevel.base.googlepay.util.IabHelper;
import com.pribevel.base.googlepay.util.IabResult;
import com.pribevel.base.googlepay.util.Inventory;
import com.pribevel.base.googlepay.util.Purchase;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.SubscribeProtocol;

import app.util.CommonUtils;
import app.chat.message.ChatMessage;
import app.log.Logger;
import app.analytics.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribePayModule extends ActivityModule implements IabHelper.OnIabSetupFinishedListener,
        IabBroadcastReceiver.IabBroadcastListener, IabHelper.QueryInventoryFinishedListener,
        IabHelper.OnIabPurchaseFinishedListener {

    /**
     * onCreate sets this to null, after which most entry points return early.
     */
    private IabHelper billingHelper;
    private IabBroadcastReceiver broadcastReceiver;

    /**
     * hostId, orderNo and productId are saved by subscribe just before launch and read back in
     * onIabPurchaseFinished.
     */
    private String hostId;
    private String orderNo;
    private String productId;
    /**
     * The last order reported as failed, so one order is not reported twice in a row.
     */
    private String lastOrderNo;

    // should retry query
    private QueryRetryHandler retryHandler;
    /**
     * True from the queryInventoryAsync call until scheduleRetry runs. While true, new queries are
     * blocked and subscribe refuses with a toast.
     */
    private boolean queryInFlight = false;
    /**
     * Counts attempts in the current query cycle. scheduleQuery resets it only when no query is in
     * flight.
     */
    private int retryCount = 0;

    // subscribe state
    private boolean purchasing = false;
    /**
     * Stays false until onIabSetupFinished sees a successful result.
     */
    private boolean billingSupported = false;
    // 本地实时更新的历史订阅SKU数据
    private java.util.ArrayList<Purchase> subscriptions = new ArrayList<>();
    /**
     * SKUs found already held, added by subscribe and by the -1005 branch of onIabPurchaseFinished
     * without de-duplication. Unlike the subscriptions list above, no query ever clears it.
     */
    private ArrayList<String> subscribedSkus = new ArrayList<>();

    /**
     * The retry handler is created here, before setup, and onCreate depends on it. Setup reports
     * back through onIabSetupFinished; an exception from startSetup is only printed and leaves
     * billingSupported false.
     */
    @Override
    public void init(ModuleViewHost host, JSONObject dataSource) {
        activity = host.getActivity();
        retryHandler = new QueryRetryHandler(this);
        Logger.debug("GooglePay", "FANSGROUP: Starting setup.", null);
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        billingHelper = new IabHelper(activity, base64EncodedPublicKey);
        billingHelper.enableDebugLogging(Logger.isEnabled());
        try {
            billingHelper.startSetup(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Unregisters the receiver, disposes the helper and drops pending retries. Afterwards
        // billingHelper is null, so queries, purchases and broadcasts all return early.
        if (broadcastReceiver != null) {
            this.activity.unregisterReceiver(broadcastReceiver);
        }
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
        // Needs init to have run first, since retryHandler is created there. A null token removes
        // every pending message, including a scheduled RETRY_QUERY.
        retryHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper message) {
        // Events are ignored once the activity is no longer alive.
        if (message == null || !isActivityAlive()) {
            return;
        }
        int sourceEvent = message.getEventCode();
        // Event 8331 always starts a query cycle. Event 8329 does so only when its ChatMessage
        // payload has data type 2, 3 or 4.
        if (sourceEvent == 8331) {
            scheduleQuery();
        } else if (sourceEvent == 8329) {
            ChatMessage extraMsg = (ChatMessage) message.getData();
            if (extraMsg != null && extraMsg.data != null) {
                int type = extraMsg.data.type;
                if (type == 2
                        || type == 3
                        || type == 4) {
                    scheduleQuery();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (billingHelper != null) {
            // Forwards activity results so the purchase flow launched with request code 10002 can
            // complete in the helper.
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public String getSubscribedSkus() {
        // Joins the SKUs with commas: ["a", "b"] gives "a,b", and an empty list gives "".
        if (subscribedSkus != null && subscribedSkus.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < subscribedSkus.size(); i++) {
                sb.append(subscribedSkus.get(i));
                if (i < subscribedSkus.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return "";
    }

    public String getPurchasesJson() {
        // Collects the original JSON of each stored purchase whose state is not 0. If any entry
        // fails to parse, the whole result falls back to "[]", the same as for an empty list.
        if (subscriptions != null && subscriptions.size() > 0) {
            try {
                JSONArray array = new JSONArray();
                for (Purchase obj : subscriptions) {
                    if (obj.getPurchaseState() == 0) {
                        continue;
                    }
                    String subscribeJson = obj.getOriginalJson();
                    JSONObject item = new JSONObject(subscribeJson);
                    array.put(item);
                }
                return array.toString();
            } catch (Exception ex) {
                // unparsable purchase data: fall back to an empty array
            }
        }
        return "[]";
    }

    public boolean isBillingSupported() {
        return billingSupported;
    }

    @Override
    public void receivedBroadcast() {
        Logger.debug("GooglePay", "FANSGROUP: Received broadcast notification. Querying inventory.",
                null);
        // A broadcast arriving after teardown is ignored; otherwise it starts a fresh query cycle.
        if (billingHelper == null) {
            return;
        }
        scheduleQuery();
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Logger.debug("GooglePay", "FANSGROUP: Setup finished.", null);
        if (billingHelper == null) {
            return;
        }

        if (result == null) {
            return;
        }

        // Recorded before the branches, so a failed setup leaves it false; a null result returns
        // earlier and leaves it untouched.
        billingSupported = result.isSuccess();
        if (result.isSuccess()) {
            Logger.debug("GooglePay", "FANSGROUP: Setup successful.", null);
            // Register receiver for purchases made outside of the app
            broadcastReceiver = new IabBroadcastReceiver(this);
            // Register Receiver
            IntentFilter intentFilter = new IntentFilter(
                    "com.android.vending.billing.PURCHASES_UPDATED");
            // Registered only after successful setup; onCreate unregisters it.
            activity.registerReceiver(broadcastReceiver, intentFilter);
            Logger.debug("GooglePay",
                    "FANSGROUP: Setup successful. Querying inventory.", null);
            // Now query inventory
            scheduleQuery();
        } else if (result.getResponseCode() == 3) {
            // Response code 3 is only logged. Every other failure also shows the setup message, or
            // the fallback string when that message is empty.
            Logger.error("GooglePay",
                    "FANSGROUP: Problem setting up in-app billing: " + result, null);
        } else {
            Logger.error("GooglePay",
                    "FANSGROUP: Problem setting up in-app billing: " + result, null);
            String message = result.getMessage();
            if (CommonUtils.isEmpty(message)) {
                message = activity.getResources().getString(R.string.topup_google_nonsupport);
            }
            ToastUtils.show(activity, message);
        }
    }

    /**
     * Notifies the listener that the query for inventory has finished.
     *
     * @param result    The result of the operation.
     * @param inventory Inventory
     */
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Logger.debug("GooglePay", "FANSGROUP: Query inventory finished.",
                null);
        if (result != null && result.isFailure()) {
            Logger.error("GooglePay", "FANSGROUP: Failed to query inventory: " + result, null);
            AppLogger.logEvent(activity, "googleplay",
                    "query_inventory_fail",
                    "fansgroup",
                    null,
                    null,
                    (result + ""));
        }
        // Have we been disposed of in the meantime? If so, quit.
        if (billingHelper == null
                || (result == null)
                || result.isFailure() || inventory == null) {
            // A disposed helper, a null or failed result, or missing inventory all end this
            // attempt and may schedule a retry. The previous subscriptions list is kept as it was.
            scheduleRetry(false);
            return;
        }
        Logger.debug("GooglePay", "FANSGROUP: Query inventory is successful.", null);
        // The list is rebuilt from scratch on each successful query and keeps only purchases of
        // item type "subs".
        subscriptions.clear();
        List<Purchase> purchases = inventory.getAllPurchases();
        if (purchases.size() > 0) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                if ("subs".equals(purchase.getItemType())) {
                    subscriptions.add(purchase);
                }
            }
        }
        // Success only clears queryInFlight; no retry is scheduled.
        scheduleRetry(true);
    }

    /**
     * Returns silently without a helper, product id or order number. It refuses with a failure
     * toast while an inventory query is in flight.
     */
    public void subscribe(String hostId, String productId, String orderNo, String token) {
        if (billingHelper == null) {
            return;
        }
        if (CommonUtils.isEmpty(productId)) {
            return;
        }
        if (CommonUtils.isEmpty(orderNo)) {
            return;
        }
        if (queryInFlight) {
            ToastUtils.show(activity,
                    activity.getResources().getString(R.string.subscribe_failed));
            return;
        }
        // 本地的历史订阅中是否已经包含此订阅数据
        boolean hasSubscribed = false;
        // The SKU counts as already held if the last successful query found it auto-renewing with
        // a purchase state other than 0.
        if (CommonUtils.isNotEmpty(productId)
                && subscriptions.size() > 0) {
            for (Purchase purchase : subscriptions) {
                String pid = purchase.getSku();
                boolean isSubscribed = purchase.isAutoRenewing();
                if (productId.equals(pid)
                        && isSubscribed
                        && purchase.getPurchaseState() != 0) {
                    hasSubscribed = true;
                    break;
                }
            }
        }
        // Instead of launching, this records the SKU, shows the failure toast tagged [H] and
        // reports code -100 for this order.
        if (hasSubscribed) {
            subscribedSkus.add(productId);
            ToastUtils.show(activity,
                    activity.getResources().getString(R.string.subscribe_failed) + " [H]");
            SubscribeProtocol protocol = new SubscribeProtocol();
            protocol.reportSubscribeError(orderNo, hostId,
                    -100, "has already subscribe");
            return;
        }
        try {
            // Stored before launch for onIabPurchaseFinished. Setting purchasing blocks inventory
            // queries while the flow is open.
            this.hostId = hostId;
            this.orderNo = orderNo;
            this.purchasing = true;
            this.productId = productId;
            // A non-empty token is passed as a one-element list; otherwise null is passed.
            if (CommonUtils.isNotEmpty(token)) {
                billingHelper.launchPurchaseFlow(activity, productId,
                        "subs", Collections.singletonList(token),
                        10002, this, orderNo
                );
            } else {
                billingHelper.launchPurchaseFlow(activity, productId,
                        "subs", null,
                        10002, this, orderNo
                );
            }
            AppLogger.logEvent(activity, "googleplay",
                    "launch_subscription",
                    "fansgroup",
                    null,
                    null,
                    orderNo
            );
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Only logged; no toast or error report is sent for this order.
            Logger.println(Log.ERROR,
                    "GooglePay", "FANSGROUP: Error launching purchase flow. Another async operation in progress.", null);
        }
    }

    /**
     * Called when a purchase flow has finished
     */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Logger.debug("GooglePay", "FANSGROUP: Purchase finished: " + result + ", purchase: " + purchase, null);
        AppLogger.logEvent(activity, "googleplay",
                "purchase_finished",
                "fansgroup",
                null,
                null,
                ("result:" + result + "|purchase:" + purchase)
        );
        // On success, the purchase's order id, original JSON, signature and result code go to
        // SubscribeProtocol with a GooglePayCallback. This branch does not reset purchasing.
        if (result.isSuccess() && purchase != null) {
            // Successful subscription!
            Logger.debug("GooglePay", "FANSGROUP: Purchase successful.", null);
            int code = result.getResponseCode();
            String msg = result.getMessage();
            // This local orderNo is the purchase's own order id and shadows the field. The error
            // branch below uses the field set by subscribe.
            String orderNo = purchase.getOrderId();
            String json = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            SubscribeProtocol protocol = new SubscribeProtocol();
            protocol.sendGoogleSubscription(purchase, orderNo, hostId, json, signature, code,
                    msg, new GooglePayCallback(this));
        } else {
            int code = result.getResponseCode();
            // Codes 1 and -1005 show the cancel toast. For -1005, the SKU is also recorded as held
            // when the stored subscriptions contain it with purchase state 0.
            if (code == 1
                    || code == -1005) {
                ToastUtils.show(activity,
                        activity.getResources().getString(R.string.fansgroup_sucribe_cancel));
                Logger.error("GooglePay", "FANSGROUP: Error purchasing: " + result, null);
                purchasing = false;
                if (code == -1005) {
                    boolean hasSubscribed = false;
                    if (CommonUtils.isNotEmpty(productId)
                            && subscriptions.size() > 0) {
                        for (Purchase purchase2 : subscriptions) {
                            String pid = purchase2.getSku();
                            if (productId.equals(pid) && purchase2.getPurchaseState() == 0) {
                                hasSubscribed = true;
                                break;
                            }
                        }
                    }
                    if (hasSubscribed) {
                        subscribedSkus.add(productId);
                    }
                }
            } else {
                // Any other code shows the generic failure toast.
                Logger.error("GooglePay", "FANSGROUP: Error purchasing: " + result, null);
                ToastUtils.showResource(activity, R.string.subscribe_failed,
                        0);
                purchasing = false;
            }

            // Reports a failure once per order: a repeat callback for the same orderNo is skipped
            // because lastOrderNo matches. A null or empty orderNo is never reported.
            if (CommonUtils.isNotEmpty(orderNo)
                    && !orderNo.equals(lastOrderNo)) {
                lastOrderNo = orderNo;
                SubscribeProtocol protocol = new SubscribeProtocol();
                protocol.reportSubscribeError(orderNo, hostId, code, result.getMessage());
            }
        }
    }

    /**
     * Starts a fresh cycle of up to five attempts by resetting retryCount. If a query is already
     * in flight, the count is kept and queryInventory returns at once.
     */
    private void scheduleQuery() {
        if (!queryInFlight) {
            retryCount = 0;
        }
        queryInventory();
    }

    // Queries Google Play for the current subscriptions
    private void queryInventory() {
        // These early returns schedule no retry, so a cycle can end here silently: when the helper
        // is gone, a query is running, a purchase is open, or the finishing check fails.
        if (billingHelper == null) {
            return;
        }
        if (queryInFlight || purchasing) {
            return;
        }
        if (!isActivityFinishing()) {
            return;
        }
        try {
            // Set before the async call; both the query callback and the exception path clear it
            // through scheduleRetry.
            queryInFlight = true;
            // Counted before launching, so the first attempt of a cycle makes retryCount 1.
            retryCount++;
            billingHelper.queryInventoryAsync(SubscribePayModule.this);
            AppLogger.logEvent(activity, "googleplay",
                    "query_inventory",
                    "fansgroup",
                    null,
                    null,
                    null);
        } catch (IabHelper.IabAsyncInProgressException e) {
            scheduleRetry(false);
            Logger.error("GooglePay",
                    "FANSGROUP: Error querying inventory. Another async operation in progress.",
                    null);
        }
    }

    private void scheduleRetry(boolean succ) {
        queryInFlight = false;
        // For example, attempt 1 fails with retryCount 1, so the next try comes after 60 s.
        // Attempts 2, 3 and 4 wait 120, 180 and 240 s. When attempt 5 fails, retryCount is 5 and
        // nothing more is scheduled. Earlier pending retries are removed first, so at most one
        // RETRY_QUERY is queued.
        if (!succ && retryCount < 5) {
            // delay grows by one minute per attempt
            retryHandler.removeMessages(QueryRetryHandler.RETRY_QUERY);
            retryHandler.sendEmptyMessageDelayed(QueryRetryHandler.RETRY_QUERY, 60000L * retryCount);
        }
    }

    /**
     * Delivers retries on the main looper and holds the module through a WeakReference, so a
     * queued retry does not keep the module alive.
     */
    private static class QueryRetryHandler extends Handler {

        static final int RETRY_QUERY = 10000;

        private WeakReference<SubscribePayModule> moduleRef;

        QueryRetryHandler(SubscribePayModule module) {
            super(Looper.getMainLooper());
            moduleRef = new WeakReference<>(module);
        }

        @Override
        public void handleMessage(Message msg) {
            SubscribePayModule module = moduleRef.get();
            if (module != null) {
                int what = msg.what;
                if (what == RETRY_QUERY) {
                    // Calls queryInventory directly rather than scheduleQuery, so retryCount keeps
                    // counting within the current cycle.
                    module.queryInventory();
                }
            }
        }
    }
}
