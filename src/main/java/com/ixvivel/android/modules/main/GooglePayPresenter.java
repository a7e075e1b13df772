/*
 * Finishes Google Play in-app purchases that were paid but not yet consumed, from the main screen.
 * bindView builds the IabHelper and starts setup; on success a PURCHASES_UPDATED receiver is
 * registered and an inventory query runs. Each "inapp" purchase found is reported to the server
 * through TopupProtocol and then consumed, one at a time, with each consume completion moving on
 * to the next. The querying flag stays set through that whole chain and is cleared only by
 * scheduleQueryRetry, which may post a delayed query to the main-looper handler. unbindView
 * disposes the helper and nulls it, which the callbacks check before going on.
 */
package com.ixvivel.android.modules.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pribevel.base.googlepay.util.IabBroadcastReceiver;
import com.pribevel.base.googlepay.util.IabHelper;
import com.pribevel.base.googlepay.util.IabResult;
import com.pribevel.base.googlepay.util.Inventory;
import com.pribevel.base.googlepay.util.Purchase;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.protocols.TopupProtocol;
import com.ixvivel.android.protocols.entity.GooglePayEntity;

import app.analytics.AppLogger;
import app.log.Logger;
import app.session.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GooglePayPresenter extends BasePresenter implements
        IabHelper.OnIabSetupFinishedListener,
        IabBroadcastReceiver.IabBroadcastListener,
        IabHelper.QueryInventoryFinishedListener,
        IabHelper.OnConsumeFinishedListener {
    /**
     * Limit on queries before retries stop; retryCount counts queries started and is reset only
     * when setup finishes or a broadcast arrives while no query is running.
     */
    private static final int QUERY_INVENTORY_RETRY_MAX_COUNT = 5;
    private static final int QUERY_INVENTORY_RETRY_WHAT = 0x2710;
    /**
     * Base delay in milliseconds; the actual delay is this value times retryCount.
     */
    private static final int QUERY_INVENTORY_RETRY_INTERVAL = 60000;

    private IabBroadcastReceiver broadcastReceiver;
    private IabHelper iabHelper;
    /**
     * True from queryInventory until scheduleQueryRetry runs, covering the server reports and
     * consumes, and blocks a parallel query.
     */
    private boolean querying = false;
    private int retryCount = 0;
    /**
     * Set while a consumeAsync call is outstanding, so no second consume starts before
     * onConsumeFinished clears it.
     */
    private boolean consuming = false;

    private QueryRetryHandler handler;

    /**
     * Holds the presenter weakly so a pending retry message does not keep it alive; it uses the
     * main looper, so queryInventory runs on the main thread.
     */
    private static class QueryRetryHandler extends Handler {
        private WeakReference<GooglePayPresenter> presenterRef;

        QueryRetryHandler(GooglePayPresenter presenter) {
            super(Looper.getMainLooper());
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            GooglePayPresenter presenter = this.presenterRef.get();
            if (presenter != null && msg.what == QUERY_INVENTORY_RETRY_WHAT) {
                presenter.queryInventory();
            }
        }
    }

    // Ends the current query; unless finished, retries later with a growing delay
    private void scheduleQueryRetry(boolean force) {
        // retryCount is raised before each query, so after the second query fails the next runs 2
        // × 60000 = 120000 ms later; once five queries have started, no retry is posted.
        // removeMessages keeps at most one retry pending, and force=true only ends the cycle.
        this.querying = false;
        if (!force && this.retryCount < QUERY_INVENTORY_RETRY_MAX_COUNT) {
            this.handler.removeMessages(QUERY_INVENTORY_RETRY_WHAT);
            this.handler.sendEmptyMessageDelayed(QUERY_INVENTORY_RETRY_WHAT,
                    this.retryCount * (long) QUERY_INVENTORY_RETRY_INTERVAL);
        }

    }

    /**
     * "inapp" purchases from the last successful query; pendingIndex is the next one to report and
     * is advanced before the server call.
     */
    private List<Purchase> pendingPurchases = new ArrayList<>();
    private int pendingIndex = 0;

    GooglePayPresenter(BaseActivity activity) {
        super(activity);
    }

    private void consumeNextPurchase() {
        // Past the end of the list the cycle ends without a retry.
        if (pendingIndex >= 0 && pendingIndex < pendingPurchases.size()) {
            final Purchase purchase = pendingPurchases.get(pendingIndex++);
            Logger.error("GooglePay", "main continue undone purchase: "
                    + purchase.getDeveloperPayload(), null);

            final String payload = purchase.getDeveloperPayload();
            final String sku = purchase.getSku();
            final String token = purchase.getToken();
            // The purchase goes to the server with status 0 and "success"; it is consumed locally
            // only after the server answers.
            new TopupProtocol().sendGooglePayResult(purchase, payload, sku, token, 0, "success",
                    new TopupProtocol.GooglePayCallback() {
                        @Override
                        public void onGooglePayResult(Purchase purchase, GooglePayEntity entity) {
                            // The balance is updated and event 8202 posted only when the server's
                            // item belongs to the logged-in user; the purchase is consumed either
                            // way.
                            if (entity != null
                                    && entity.user_model != null
                                    && entity.pay_item_model != null
                                    && entity.pay_item_model.user_id == UserSession.getUserId()) {
                                UserEntity currentUser = UserSession.currentUser;
                                if (currentUser != null) {
                                    currentUser.available_account = entity.user_model.available_account;
                                    postEvent(new EventWrapper(8202,
                                            Long.valueOf(entity.user_model.available_account)));
                                }
                            }
                            consumePurchase(purchase);
                        }

                        @Override
                        public void onGooglePayFail(Purchase purchase,
                                FailEntity errorEntity) {
                            // Failure codes 1 through 9 inclusive still lead to a consume; any
                            // other code, or a null error, leaves the purchase unconsumed and
                            // retries the query, which lists it again.
                            if (errorEntity != null
                                    && errorEntity.code >= 1
                                    && errorEntity.code <= 9) {
                                consumePurchase(purchase);
                            } else {
                                scheduleQueryRetry(false);
                            }
                        }

                        private void consumePurchase(Purchase purchase) {
                            // Skipped when the helper is gone or a consume is outstanding.
                            if (iabHelper != null && purchase != null && !consuming) {
                                Logger.error("GooglePay", "main consume purchase: "
                                                + purchase.getDeveloperPayload(),
                                        null);
                                try {
                                    consuming = true;
                                    iabHelper.consumeAsync(purchase, GooglePayPresenter.this);
                                    AppLogger.logEvent(getActivity(), "googleplay", "consume", "main", null, null,
                                            null);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    // Another helper operation is running, so the flag is reset
                                    // and the whole query is retried later.
                                    consuming = false;
                                    scheduleQueryRetry(false);
                                    e.printStackTrace();
                                }
                            }

                        }

                    });
        } else {
            scheduleQueryRetry(true);
        }
    }


    private void queryInventory() {
        // Needs a helper, no query in flight and a visible activity; otherwise nothing happens and
        // no retry is posted.
        if (iabHelper != null && !querying && isActivityVisible()) {
            try {
                querying = true;
                // Counted before the call, so the delay in scheduleQueryRetry grows with each
                // attempt.
                retryCount += 1;
                iabHelper.queryInventoryAsync(this);
                AppLogger.logEvent(getActivity(), "googleplay", "query_inventory", "main", null, null,
                        null);
            } catch (IabHelper.IabAsyncInProgressException e) {
                scheduleQueryRetry(false);
                Logger.error("GooglePay",
                        "MAIN: Error querying inventory. Another async operation in progress.", null);
            }
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // The receiver exists only after a successful setup.
        if (this.broadcastReceiver != null) {
            this.getActivity().unregisterReceiver(this.broadcastReceiver);
        }

        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }

        // Drops pending retries; the handler is created in bindView, so this relies on bindView
        // having run.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // A new handler on each bind, paired with the cleanup in unbindView.
        this.handler = new GooglePayPresenter.QueryRetryHandler(this);
        String base64 = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
        Logger.debug("GooglePay", "MAIN: Starting setup.", null);
        this.iabHelper = new IabHelper(this.getActivity(), base64);
        this.iabHelper.enableDebugLogging(Logger.isEnabled());
        try {
            this.iabHelper.startSetup(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receivedBroadcast() {
        Logger.println(3, "GooglePay",
                "MAIN: Received broadcast notification. Querying inventory.", null);
        if (this.iabHelper == null) {
            return;
        }
        // A broadcast while idle gives the query a fresh budget of five attempts; during a running
        // query the count is kept and queryInventory returns early.
        if (!this.querying) {
            this.retryCount = 0;
        }
        this.queryInventory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.iabHelper != null) {
            this.iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Logger.println(3, "GooglePay", "MAIN: Setup finished.", null);
        if (this.iabHelper == null) {
            return;
        }
        // A failed or null setup result registers no receiver and runs no query.
        if (result != null && result.isSuccess()) {
            Logger.println(3, "GooglePay", "MAIN: Setup successful.", null);
            this.broadcastReceiver = new IabBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            this.getActivity().registerReceiver(this.broadcastReceiver, filter);
            Logger.println(3, "GooglePay", "MAIN: Start querying task", null);
            if (!this.querying) {
                this.retryCount = 0;
            }
            this.queryInventory();
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Logger.debug("GooglePay", "MAIN: Query inventory finished.", null);
        if (result != null && result.isFailure()) {
            Logger.error("GooglePay", "MAIN: Failed to query inventory: " + result,
                    null);
            AppLogger.logEvent(getActivity(), "googleplay", "query_inventory_fail", "main", null, null,
                    result + "");

        }
        // A failure, null result or null inventory falls through to a retry, after the failure
        // logging above.
        if (this.iabHelper != null && result != null && !result.isFailure() && inventory != null) {
            Logger.debug("GooglePay", "MAIN: Query inventory is successful.",
                    null);

            // The list is rebuilt on each successful query, so purchases consumed earlier drop
            // out.
            pendingPurchases.clear();
            List<Purchase> purchases = inventory.getAllPurchases();
            if (purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    if ("inapp".equals(purchase.getItemType())) {
                        pendingPurchases.add(purchase);
                    }
                }
            }

            try {
                // The log payload is a JSON array with one OrderId/Payload object per pending
                // purchase, such as [] when there are none; a JSON error skips only the log.
                JSONArray items = new JSONArray();
                if (pendingPurchases.size() > 0) {
                    for (Purchase purchase : pendingPurchases) {
                        JSONObject item = new JSONObject();
                        item.put("OrderId", purchase.getOrderId());
                        item.put("Payload", purchase.getDeveloperPayload());
                        items.put(item);
                    }
                }

                AppLogger.logEvent(getActivity(), "googleplay", "query_inventory_success", "main", null, null, items.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pendingPurchases.size() > 0) {
                pendingIndex = 0;
                consumeNextPurchase();
            } else {
                // With nothing to consume the cycle ends without a retry.
                scheduleQueryRetry(true);
            }

        } else {
            scheduleQueryRetry(false);
        }
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        Logger.debug("GooglePay",
                "MAIN: Consumption finished. Purchase: " + purchase + ", result: " + result, null);
        String consumeFinishedStaticsJsonStr = "result:" + result + "|purchase:" + purchase;
        AppLogger.logEvent(getActivity(), "googleplay", "consume_finished", "main", null, null,
                consumeFinishedStaticsJsonStr);
        // Cleared before the helper check so the flag never stays set after the helper is gone.
        consuming = false;
        if (iabHelper == null) {
            return;
        }
        // Continues only while the cycle is active; a failed consume retries the whole query,
        // which lists the purchase again.
        if (querying) {
            if (result != null && result.isSuccess()) {
                consumeNextPurchase();
            } else {
                scheduleQueryRetry(false);
            }
        }
    }
}
