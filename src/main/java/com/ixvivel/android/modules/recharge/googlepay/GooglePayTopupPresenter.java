/*
 * Runs an in-app billing top-up: bindView starts the billing helper, and a successful setup
 * registers a receiver for purchase updates and queries the inventory. A purchase from
 * launchPurchase returns through onActivityResult to onIabPurchaseFinished, which sends it to the
 * server through TopupProtocol and then consumes it. An inventory query collects owned in-app
 * purchases and replays them one at a time through continueUndonePurchases, each consume returning
 * to onConsumeFinished. The flags queryInProgress, purchaseInProgress and consumeInProgress are
 * shared by these callbacks and keep the async operations apart, while RetryHandler re-queries
 * after failures with linearly growing delays.
 */
package com.ixvivel.android.modules.recharge.googlepay;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.googlepay.util.IabBroadcastReceiver;
import com.pribevel.base.googlepay.util.IabHelper;
import com.pribevel.base.googlepay.util.IabResult;
import com.pribevel.base.googlepay.util.Inventory;
import com.pribevel.base.googlepay.util.Purchase;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.main.rate.RateManager;
import com.ixvivel.android.modules.recharge.TopupHistoryActivity;
import com.ixvivel.android.protocols.TopupProtocol;
import com.ixvivel.android.protocols.entity.GooglePayEntity;

import app.common.util.StringUtils;
import app.log.Logger;
import app.analytics.AppLogger;
import app.session.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePayTopupPresenter extends BasePresenter implements IabHelper.OnIabSetupFinishedListener,
    IabBroadcastReceiver.IabBroadcastListener, IabHelper.QueryInventoryFinishedListener,
    IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnConsumeFinishedListener {
  /**
   * Posts delayed re-query messages on the main looper; it is created in bindView, and unbindView
   * drops its pending messages.
   */
  private RetryHandler retryHandler;
  /**
   * Null before bindView and after unbindView; the callbacks test it so they stop working once the
   * helper is disposed.
   */
  private IabHelper iabHelper;
  /**
   * Set only after a successful setup, which is why unbindView unregisters it only when it is
   * non-null.
   */
  private IabBroadcastReceiver broadcastReceiver;
  // Whether the iabHelper is listening to the channel of purchases and starting successfully
  private boolean setupSuccessful;
  // Whether the queryInventory task is in progress
  private boolean queryInProgress = false;
  /**
   * Number of queryInventory attempts since the last reset. It is both the multiplier for the
   * retry delay and the cap that stops scheduling once it reaches 5.
   */
  private int retryCount = 0;
  // Whether the purchase task is in progress
  private boolean purchaseInProgress = false;
  // Whether the consume task is in progress
  private boolean consumeInProgress = false;
  /**
   * Set by submitPurchase's server callback when the response credited the signed-in user;
   * onConsumeFinished shows success and leaves the screen only when it is true.
   */
  private boolean accountUpdated = false;
  // Owned in-app purchases whose processing is not finished yet
  private ArrayList<Purchase> ownedPurchases = new ArrayList<>();
  /**
   * Next position in ownedPurchases to replay; it is reset to 0 after each successful query and
   * advanced before each submission.
   */
  private int purchaseIndex = 0;
  // lastPayload is used to prevent repeated reports of the same error
  private String lastPayload;
  // pendingPayload is used to record the latest pending payload
  private String pendingPayload;

  public GooglePayTopupPresenter(BaseActivity activity) {
    super(activity);
  }

  /**
   * The retry handler is created before setup so that setup-driven callbacks can schedule retries.
   * An exception from startSetup is only printed, and setupSuccessful then stays false.
   */
  @Override
  public void bindView(View rootView) {
    super.bindView(rootView);

    retryHandler = new RetryHandler(this);

    String base_64_encoded_public_key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    Logger.debug("GooglePay", "TOPUP: Starting setup.", null);

    // Create the helper, passing it our context and the public key to verify signatures with
    iabHelper = new IabHelper(getActivity(), base_64_encoded_public_key);

    // debug logging follows the logger's setting
    iabHelper.enableDebugLogging(Logger.isEnabled());

    // Start setup. This is asynchronous and the specified listener
    // will be called once setup completes.
    try {
      iabHelper.startSetup(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Disposing and nulling the helper makes late billing callbacks return early. Removing the
   * handler's messages keeps a pending retry from calling queryInventory after unbind.
   */
  @Override
  public void unbindView() {
    super.unbindView();

    if (broadcastReceiver != null) {
      getActivity().unregisterReceiver(broadcastReceiver);
    }

    if (iabHelper != null) {
      iabHelper.dispose();
      iabHelper = null;
    }

    retryHandler.removeCallbacksAndMessages(null);
  }

  public boolean isSetupSuccessful() {
    return setupSuccessful;
  }

  /**
   * Does nothing without a helper, SKU or payload. While a query runs, including the replay of
   * owned purchases (which keeps queryInProgress set), it only shows a failure toast.
   * pendingPayload is stored before launching so that onIabPurchaseFinished can report a failure
   * against it.
   */
  public void launchPurchase(String skuId, String payload) {
    if (iabHelper != null && !StringUtils.isEmpty(skuId) && !StringUtils.isEmpty(payload)) {
      if (queryInProgress) {
        ToastUtils.showText(getActivity(), getActivity().getString(R.string.topup_failed));
      } else {
        try {
          // set payload to the latest selected payload
          pendingPayload = payload;
          purchaseInProgress = true;
          iabHelper.launchPurchaseFlow(getActivity(), skuId, "inapp", null, 10001,
                              GooglePayTopupPresenter.this, payload);
          AppLogger.logEvent(getActivity(), "googleplay", "launch_purchase", "topup", null, null, payload);
        } catch (IabHelper.IabAsyncInProgressException e) {
          Logger.error("GooglePay",
              "TOPUP: Error launching purchase flow. Another async operation in progress.",
              null);
        }
      }
    }
  }

  /**
   * Forwards activity results to the helper, which is how the purchase flow started in
   * launchPurchase reports back to onIabPurchaseFinished.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (iabHelper != null) {
      iabHelper.handleActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * setupSuccessful mirrors the result. Response code 3 is only logged; any other failure also
   * shows the result's message, or a fallback string when that message is empty.
   */
  @Override
  public void onIabSetupFinished(IabResult result) {
    Logger.debug("GooglePay", "TOPUP: Setup finished.", null);
    if (iabHelper == null || result == null) {
      return;
    }

    setupSuccessful = result.isSuccess();
    if (result.isSuccess()) {
      Logger.debug("GooglePay", "TOPUP: Setup successful.", null);
      // Dynamically register for broadcast messages about updated purchases.
      broadcastReceiver = new IabBroadcastReceiver(this);
      IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
      getActivity().registerReceiver(broadcastReceiver, broadcastFilter);

      // IAB is fully set up. Now, let's get an inventory of stuff we own.
      Logger.debug("GooglePay", "TOPUP: Setup successful. Querying inventory.", null);
      // resetAndQuery is used instead of queryInventory so that retryCount starts again from 0.
      resetAndQuery();
    } else if (result.getResponseCode() == 3) {
      Logger.error("GooglePay", "TOPUP: Problem setting up in-app billing: " + result, null);
    } else {
      Logger.error("GooglePay", "TOPUP: Problem setting up in-app billing: " + result, null);

      String errorMsg = result.getMessage();
      if (StringUtils.isEmpty(errorMsg)) {
        errorMsg = getActivity().getString(R.string.topup_google_nonsupport);
      }
      ToastUtils.showText(getActivity(), errorMsg);
    }
  }

  /**
   * If a query is already running, resetAndQuery keeps retryCount as it is and queryInventory
   * returns without starting a second query.
   */
  @Override
  public void receivedBroadcast() {
    Logger.debug("GooglePay", "TOPUP: Received broadcast notification. Querying inventory.", null);
    if (iabHelper == null) {
      return;
    }
    resetAndQuery();
  }

  /**
   * A success with a purchase submits it together with its result. Code 7 with a purchase submits
   * it with a null result, so the server receives 0 and "success". Code 7 without a purchase frees
   * the flow and schedules a re-query. Codes 1 and -1005 are only logged, and other codes also
   * show a toast. On each submit path purchaseInProgress stays set until the consume step.
   */
  @Override
  public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
    Logger.debug("GooglePay", "TOPUP: Purchase finished: " + result + ", purchase: " + purchase,
        null);

    String msg = "result:"+result+"|purchase:"+purchase;
    AppLogger.logEvent(getActivity(), "googleplay", "purchase_finished", "topup", null, null, msg);
    if (result.isSuccess() && purchase != null) {
      Logger.debug("GooglePay", "TOPUP: Purchase successful.", null);
      submitPurchase(result, purchase);
    } else {
      int response = result.getResponseCode();
      if (response == 7) {
        if (purchase != null) {
          // Item already owned: submit the owned purchase again
          submitPurchase(null, purchase);
        } else {
          purchaseInProgress = false;
          scheduleQueryRetry(false);
        }
      } else if (response == 1
          || response == -1005) {
        Logger.error("GooglePay", "TOPUP: Error purchasing: " + result, null);
        purchaseInProgress = false;
      } else {
        Logger.error("GooglePay", "TOPUP: Error purchasing: " + result, null);

        ToastUtils.showResource(getActivity(), R.string.topup_failed, 0);
        purchaseInProgress = false;
      }

      // Request to report the error
      if (StringUtils.isNotEmpty(pendingPayload) && !pendingPayload.equals(lastPayload)) {
        lastPayload = pendingPayload;
        new TopupProtocol().reportGooglePayFailure(pendingPayload, response, result.getMessage());
      }
    }
  }

  // Submits the purchase to the server, then consumes it
  private void submitPurchase(IabResult result, Purchase purchase) {
    int resultCode = 0;
    String resultMsg = "success";
    if (result != null) {
      resultCode = result.getResponseCode();
      resultMsg = result.getMessage();
    }
    String payload = purchase.getDeveloperPayload();
    String originalJson = purchase.getOriginalJson();
    String signature = purchase.getSignature();

    new TopupProtocol().sendGooglePayResult(purchase, payload, originalJson, signature,
        resultCode, resultMsg, new TopupProtocol.GooglePayCallback() {
          @Override
          public void onGooglePayResult(Purchase purchase, GooglePayEntity response) {
            accountUpdated = false;
            if (response != null) {
              UserEntity userEntity = response.user_model;
              if (userEntity != null && response.pay_item_model != null
                  && response.pay_item_model.user_id == UserSession.getUserId()
                  && UserSession.currentUser != null) {
                accountUpdated = true;
                UserSession.currentUser.available_account = userEntity.available_account;
                postEvent(new EventWrapper(8202, userEntity.available_account));
              }
            }
            consumePurchase(purchase);
          }

          @Override
          public void onGooglePayFail(Purchase purchase, FailEntity response) {
            if (response != null && (1 <= response.code && response.code <= 9)) {
              consumePurchase(purchase);
              return;
            }
            showFailMessage(response, getActivity().getString(R.string.topup_failed));
            // Because retryCount is 0 here, the retry delay works out to 0 ms, so the re-query is
            // posted for immediate handling.
            retryCount = 0;
            scheduleQueryRetry(false);
          }

          // Every path that does not start a consume clears purchaseInProgress. When a consume
          // does start, the flag stays set so that onConsumeFinished handles the result as the end
          // of the purchase flow.
          private void consumePurchase(Purchase purchase) {
            if (iabHelper != null && purchase != null) {
              if (!consumeInProgress) {
                Logger.debug("GooglePay", "TOPUP consume purchase: " + purchase.getDeveloperPayload(), null);
                try {
                  consumeInProgress = true;
                  iabHelper.consumeAsync(purchase, GooglePayTopupPresenter.this);
                  AppLogger.logEvent(getActivity(), "googleplay", "consume", "topup", null, null, null);
                } catch (IabHelper.IabAsyncInProgressException e) {
                  purchaseInProgress = false;
                  consumeInProgress = false;
                  e.printStackTrace();
                }
              } else {
                purchaseInProgress = false;
              }
            } else {
              purchaseInProgress = false;
            }
          }
        });
  }

  // Callback for when a consumption is finished
  @Override
  public void onConsumeFinished(Purchase purchase, IabResult result) {
    Logger.debug("GooglePay", "TOPUP: Consumption finished. Purchase: " + purchase + ", result: " + result, null);
    String msg = "result:"+result+"|purchase:"+purchase;
    AppLogger.logEvent(getActivity(), "googleplay", "consume_finished", "topup", null, null, msg);

    consumeInProgress = false;

    // if we were disposed of in the meantime, quit.
    if (iabHelper == null) {
      return;
    }

    if (purchaseInProgress) {
      purchaseInProgress = false;

      if (result != null && result.isSuccess()) {
        if (accountUpdated) {
          RateManager.getInstance().markTopUp();
          ToastUtils.showText(getActivity(), getActivity().getString(R.string.topup_success));
          getActivity().startActivity(new Intent(getActivity(), TopupHistoryActivity.class));
          getActivity().finish();
        }
      } else {
        // purchaseInProgress is already false at this point, so queryInventory is not blocked by
        // it.
        resetAndQuery();
      }
    } else if (queryInProgress) {
      if (result == null || !result.isSuccess()) {
        scheduleQueryRetry(false);
      } else {
        continueUndonePurchases();
      }
    }
  }

  /**
   * A failure, a missing inventory or a disposed helper leads to a scheduled retry. On success,
   * ownedPurchases is rebuilt from scratch and keeps only "inapp" items.
   */
  @Override
  public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
    Logger.debug("GooglePay", "TOPUP: Query inventory finished.", null);

    if (result != null && result.isFailure()) {
      Logger.error("GooglePay", "TOPUP: Failed to query inventory: " + result, null);
      AppLogger.logEvent(getActivity(), "googleplay", "query_inventory_fail", "topup", null, null, "" + result);
    }

    // Have we been disposed of in the meantime? If so, quit.
    if (iabHelper == null || result == null || result.isFailure() || inventory == null) {
      scheduleQueryRetry(false);
      return;
    }

    Logger.debug("GooglePay", "TOPUP: Query inventory is successful.", null);
    ownedPurchases.clear();

    List<Purchase> purchaseList = inventory.getAllPurchases();
    if (purchaseList.size() > 0) {
      for (Purchase purchase : purchaseList) {
        if ("inapp".equals(purchase.getItemType())) {
          ownedPurchases.add(purchase);
        }
      }
    }
    // Logs each owned order id and payload as JSON; any exception is only printed, so processing
    // goes on.
    try {
      JSONArray jsonArray = new JSONArray();
      if (ownedPurchases.size() > 0) {
        for (Purchase p : ownedPurchases) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("OrderId", p.getOrderId());
          jsonObject.put("Payload", p.getDeveloperPayload());
          jsonArray.put(jsonObject);
        }
      }

      AppLogger.logEvent(getActivity(), "googleplay", "query_inventory_success", "topup", null, null, jsonArray.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // scheduleQueryRetry(true) only clears queryInProgress and schedules nothing, which ends the
    // cycle when there is nothing to replay or a purchase is running.
    if (ownedPurchases.size() <= 0 || purchaseInProgress) {
      scheduleQueryRetry(true);
    } else {
      purchaseIndex = 0;
      continueUndonePurchases();
    }
  }

  // Continue uncompleted payments
  private void continueUndonePurchases() {
    if (purchaseIndex < 0 || purchaseIndex >= ownedPurchases.size() || purchaseInProgress) {
      // no more need to continue, so continue to query
      scheduleQueryRetry(true);
      return;
    }

    final Purchase purchase = ownedPurchases.get(purchaseIndex);
    purchaseIndex++;
    Logger.debug("GooglePay", "TOPUP: continue undone purchase: " + purchase.getDeveloperPayload(), null);

    // Submit the owned purchase to the server again
    String payload = purchase.getDeveloperPayload();
    String originalJson = purchase.getOriginalJson();
    String signature = purchase.getSignature();

    // A replayed purchase has no billing result, so fixed values 0 and "success" are sent.
    new TopupProtocol().sendGooglePayResult(purchase, payload, originalJson, signature,
        0, "success", new TopupProtocol.GooglePayCallback() {
          @Override
          public void onGooglePayResult(Purchase purchase, GooglePayEntity response) {
            // Unlike submitPurchase, this callback never sets accountUpdated to true, so a
            // replayed consume cannot trigger the success screen.
            accountUpdated = false;
            if (response != null) {
              UserEntity userEntity = response.user_model;
              if (userEntity != null && response.pay_item_model != null
                  && response.pay_item_model.user_id == UserSession.getUserId()
                  && UserSession.currentUser != null) {
                UserSession.currentUser.available_account = userEntity.available_account;
                postEvent(new EventWrapper(8202, userEntity.available_account));
              }
            }
            consumePurchase(purchase);
          }

          @Override
          public void onGooglePayFail(Purchase purchase, FailEntity response) {
            if (response != null && (1 <= response.code && response.code <= 9)) {
              consumePurchase(purchase);
            } else {
              // Other server failures stop the replay and leave the remaining purchases for the
              // next query.
              scheduleQueryRetry(false);
            }
          }

          // A consume starts only when no purchase flow and no other consume is running.
          private void consumePurchase(Purchase purchase) {
            if (iabHelper != null && purchase != null && !purchaseInProgress && !consumeInProgress) {
              Logger.debug("GooglePay", "topup consume purchase: " + purchase.getDeveloperPayload(), null);
              try {
                consumeInProgress = true;
                iabHelper.consumeAsync(purchase, GooglePayTopupPresenter.this);
                AppLogger.logEvent(getActivity(), "googleplay", "consume", "topup", null, null, null);
              } catch (IabHelper.IabAsyncInProgressException e) {
                consumeInProgress = false;
                scheduleQueryRetry(false);
                e.printStackTrace();
              }
            }
          }
        });
  }

  // Reset the retry settings and reinitiate the query to prevent missing data
  private void resetAndQuery() {
    if (!queryInProgress) {
      retryCount = 0;
    }
    queryInventory();
  }

  /**
   * Skips the query when the helper is disposed, a query or purchase is running, or the activity
   * is hidden. Each attempt increments retryCount, so the first attempt makes it 1.
   */
  private void queryInventory() {
    if (iabHelper == null
        || queryInProgress
        || purchaseInProgress
        || !isActivityVisible()) return;
    try {
      queryInProgress = true;
      retryCount++;
      iabHelper.queryInventoryAsync(this);
      AppLogger.logEvent(getActivity(), "googleplay", "query_inventory", "topup", null, null, null);
    } catch (IabHelper.IabAsyncInProgressException e) {
      scheduleQueryRetry(false);
      Logger.error("GooglePay",
          "TOPUP: Error querying inventory. Another async operation in progress.",
          null);
    }
  }

  /**
   * Always clears queryInProgress. When done is false and fewer than 5 attempts have been made,
   * the delay is retryCount minutes: 60,000 ms after the first attempt and 240,000 ms after the
   * fourth. Removing earlier messages keeps at most one retry pending.
   */
  private void scheduleQueryRetry(boolean done) {
    queryInProgress = false;
    // retry at most 5 times
    if (!done && retryCount < 5) {
      retryHandler.removeMessages(10000);
      // schedule by linear times retry
      retryHandler.sendEmptyMessageDelayed(10000, 1*60*1000 * retryCount);
    }
  }

  /**
   * Holds the presenter through a weak reference so that delayed messages do not keep it alive,
   * and runs queryInventory on the main looper.
   */
  private static class RetryHandler extends Handler {
    private WeakReference<GooglePayTopupPresenter> presenter;

    RetryHandler(GooglePayTopupPresenter presenter) {
      super(Looper.getMainLooper());
      this.presenter = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
      GooglePayTopupPresenter presenter = this.presenter.get();
      if (presenter == null) return;
      if (msg.what == 10000) {
        presenter.queryInventory();
      }
    }
  }
}
