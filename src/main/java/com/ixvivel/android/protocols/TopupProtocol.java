/*
 * Drives the top-up flow against the payment servers: loading the coin packages, creating an
 * order, reporting a store purchase result or failure, listing past payments and reading the
 * first-top-up offer. Depending on the method, results go out as posted events with paired ids
 * (success one below failure) or through caller callbacks. Three start-time fields on this
 * instance time the package, order and purchase-report requests, so their failure and slow-success
 * paths can log a latency record naming the endpoint path. Only createOrder and getCoinBuyItems
 * post a failure event when the base URL is empty; the other methods return silently.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.android.R;
import com.pribevel.base.googlepay.util.Purchase;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.recharge.first_topup.FirstTopupEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GooglePayEntity;
import com.ixvivel.android.protocols.entity.PayItem;
import com.ixvivel.android.protocols.entity.PayRecordList;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;
import app.analytics.AppLogger;
import app.analytics.EventReporter;
import app.log.Logger;
import app.session.UserSession;
import app.util.CommonUtils;

import org.json.JSONObject;

public class TopupProtocol extends BaseProtocol {

    /**
     * Epoch milliseconds when getCoinBuyItems last sent its request; it stays 0 until then, and
     * the callbacks skip latency logging while it is 0.
     */
    private long buyItemsStartTime;
    /**
     * Same role for createOrder; each call overwrites it, so a reply is timed from the most recent
     * createOrder on this instance.
     */
    private long createOrderStartTime;
    /**
     * Same role for sendGooglePayResult; reportGooglePayFailure never sets it.
     */
    private long iapGoogleStartTime;

    public TopupProtocol() {
        this.buyItemsStartTime = 0;
        this.createOrderStartTime = 0;
        this.iapGoogleStartTime = 0;
    }

    /**
     * Creates a payment order on the server and posts the resulting PayItem. The user id and login
     * name come from UserSession rather than from the arguments, and price is sent through
     * String.valueOf, so 4.99 travels as "4.99".
     */
    public void createOrder(String product_id, int nonoGold, String currency, double price, String platform, String method, String provider) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            postFailEvent(45296, new FailEntity(-1, ""));
            return;
        }
        String uri = baseUrl + "/nonolive/appserv/payItem/create";
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        String sign = UserSession.getLoginName();
        params.put("loginname", sign);
        params.put("gold", String.valueOf(nonoGold));
        params.put("currency", currency);
        params.put("price", String.valueOf(price));
        params.put("platform", platform);
        params.put("method", method);
        params.put("provider", provider);
        // product_id is sent only when the platform name contains "google": "google_play" includes
        // it, while "paypal" or an empty platform leaves it out.
        if (CommonUtils.isNotEmpty((CharSequence) platform) && platform.contains("google")) {
            params.put("product_id", product_id);
        }
        params.put("category", "normal");
        String cate = EventReporter.getQueryString(AppInitHelper.getContext());
        params.put("nonopara", cate);
        // Stamped just before sending, so the delay logged later covers the round trip up to the
        // callback.
        this.createOrderStartTime = System.currentTimeMillis();
        getWithCommonParams(uri, params, new RequestCallback() {

            @Override // com.pribevel.network.protocol.RequestCallback
            public void onFail(FailEntity ex) {
                reportFail(ex);
            }

            @Override // com.pribevel.network.protocol.RequestCallback
            public void onResult(ResultEntity dataEntity) {
                PayItem item = (PayItem) parseEntity(dataEntity.getBody(), PayItem.class);
                // A reply counts as an order only if it parses, has status 0 and a non-empty
                // order_id. Anything else becomes a failure carrying the localized "failed to
                // create order" text, so listeners of 45295 always receive an order_id.
                if (item == null || item.status != 0 || !CommonUtils.isNotEmpty((CharSequence) item.order_id)) {
                    reportFail(new FailEntity(-1, AppInitHelper.getContext().getString(R.string.topup_failed_to_create_order)));
                } else {
                    postEvent(new EventWrapper(45295, item));
                }
            }

            // Shared failure path for network errors and rejected replies: it posts 45296, then
            // logs a "create_order" record with the code, message and elapsed time. A message of
            // exactly "timeout" is logged with status "timeout", and any other message, null
            // included, as "fail". For example, a start at 10,000 ms and a failure at 14,200 ms
            // logs a delay of "4200".
            private void reportFail(FailEntity ex) {
                postFailEvent(45296, ex);
                if (ex != null && TopupProtocol.this.createOrderStartTime > 0) {
                    long delay = System.currentTimeMillis() - TopupProtocol.this.createOrderStartTime;
                    if ("timeout".equals(ex.message)) {
                        AppLogger.logEventRecord(AppInitHelper.getContext(), "topup", "create_order", null, "timeout", String.valueOf(ex.code), ex.message, String.valueOf(delay), "/nonolive/appserv/payItem/create");
                    } else {
                        AppLogger.logEventRecord(AppInitHelper.getContext(), "topup", "create_order", null, "fail", String.valueOf(ex.code), ex.message, String.valueOf(delay), "/nonolive/appserv/payItem/create");
                    }
                }
            }
        });
    }

    /**
     * Loads the purchasable coin packages; an empty channel sends no channel parameter.
     */
    public void getCoinBuyItems(String channel1) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            postFailEvent(45294, new FailEntity(-1, ""));
            return;
        }
        String uri = baseUrl + "/nonolive/payserv/iap/coinBuyItemsV3";
        SortedMap params = new SortedMap();
        if (CommonUtils.isNotEmpty((CharSequence) channel1)) {
            params.put("channel", channel1);
        }
        this.buyItemsStartTime = System.currentTimeMillis();
        getWithCommonParams(uri, params, new RequestCallback() {

            @Override // com.pribevel.network.protocol.RequestCallback
            public void onFail(FailEntity ex) {
                reportFail(ex);
            }

            @Override // com.pribevel.network.protocol.RequestCallback
            public void onResult(ResultEntity dataEntity) {
                TopupCoinBuyItems list = (TopupCoinBuyItems) parseEntity(dataEntity.getBody(), TopupCoinBuyItems.class);
                if (list != null) {
                    postEvent(new EventWrapper(45293, list));
                    // Success is timed as well, but only replies slower than 3000 ms are logged,
                    // as "succ_delay": a reply after 3500 ms is recorded, one after 2000 ms is
                    // not.
                    long delay = 0;
                    if (TopupProtocol.this.buyItemsStartTime > 0) {
                        delay = System.currentTimeMillis() - TopupProtocol.this.buyItemsStartTime;
                        if (delay > 3000) {
                            AppLogger.logEventRecord(AppInitHelper.getContext(), "topup", "buy_items", null, "succ_delay", "0", null, String.valueOf(delay), "/nonolive/payserv/iap/coinBuyItemsV3");
                        }
                    }
                    // Keeps the success path from falling through into reportFail below.
                    return;
                }
                // A body that does not parse into TopupCoinBuyItems is treated as a failure with
                // code -1 and an empty message, which reportFail logs as "fail".
                reportFail(new FailEntity(-1, ""));
            }

            // Same as createOrder's failure path, but it posts 45294 and logs under "buy_items".
            private void reportFail(FailEntity ex) {
                postFailEvent(45294, ex);
                if (ex != null && TopupProtocol.this.buyItemsStartTime > 0) {
                    long delay = System.currentTimeMillis() - TopupProtocol.this.buyItemsStartTime;
                    if ("timeout".equals(ex.message)) {
                        AppLogger.logEventRecord(AppInitHelper.getContext(), "topup", "buy_items", null, "timeout", String.valueOf(ex.code), ex.message, String.valueOf(delay), "/nonolive/payserv/iap/coinBuyItemsV3");
                    } else {
                        AppLogger.logEventRecord(AppInitHelper.getContext(), "topup", "buy_items", null, "fail", String.valueOf(ex.code), ex.message, String.valueOf(delay), "/nonolive/payserv/iap/coinBuyItemsV3");
                    }
                }
            }
        });
    }

    /**
     * Reports a completed store purchase to the server by form POST, with the order id, the signed
     * purchase data and its signature. The outcome goes to the callback, not to events. The
     * purchase object is not sent; it is handed back unchanged in both callback methods.
     */
    public void sendGooglePayResult(final Purchase purchase, String nono_order_id, String signedData, String signure1, int status, String msg, final GooglePayCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            JSONObject obj = null;
            // The remark is a JSON object such as {"code":0,"msg":"ok"}, built from status and
            // msg. If building it throws, the remark parameter is left out and the request is
            // still sent.
            try {
                obj = new JSONObject();
                obj.put("code", status);
                obj.put("msg", msg);
            } catch (Exception e) {
                e.printStackTrace();
                obj = null;
            }
            String uri = baseUrl + "/nonolive/appserv/iap/google";
            SortedMap params = new SortedMap();
            params.put("order_id", nono_order_id);
            params.put("purchase_data", signedData);
            params.put("data_signature", signure1);
            if (obj != null) {
                params.put("remark", obj.toString());
            }
            String cate = EventReporter.getQueryString(AppInitHelper.getContext());
            params.put("nonopara", cate);
            // Unlike reportGooglePayFailure, this request is timed.
            this.iapGoogleStartTime = System.currentTimeMillis();
            postFormWithCommonParams(uri, params, new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity ex) {
                    // The callback is optional here. The latency record is written whether or not
                    // a callback was supplied, but only when the failure entity is non-null.
                    GooglePayCallback googlePayCallback = callback;
                    if (googlePayCallback != null) {
                        googlePayCallback.onGooglePayFail(purchase, ex);
                    }
                    if (ex != null && TopupProtocol.this.iapGoogleStartTime > 0) {
                        long delay = System.currentTimeMillis() - TopupProtocol.this.iapGoogleStartTime;
                        if ("timeout".equals(ex.message)) {
                            AppLogger.logEventRecord(AppInitHelper.getContext(), "topup", "iap_google", null, "timeout", String.valueOf(ex.code), ex.message, String.valueOf(delay), "/nonolive/appserv/iap/google");
                        } else {
                            AppLogger.logEventRecord(AppInitHelper.getContext(), "topup", "iap_google", null, "fail", String.valueOf(ex.code), ex.message, String.valueOf(delay), "/nonolive/appserv/iap/google");
                        }
                    }
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity dataEntity) {
                    // The parsed entity goes to the callback as parsed, without the status and
                    // order checks that createOrder applies, so the receiver must interpret it.
                    GooglePayEntity payEntity = (GooglePayEntity) parseEntity(dataEntity.getBody(), GooglePayEntity.class);
                    GooglePayCallback googlePayCallback = callback;
                    if (googlePayCallback != null) {
                        googlePayCallback.onGooglePayResult(purchase, payEntity);
                    }
                    // Same 3000 ms slow-success threshold as getCoinBuyItems, logged under
                    // "iap_google".
                    if (TopupProtocol.this.iapGoogleStartTime > 0) {
                        long delay = System.currentTimeMillis() - TopupProtocol.this.iapGoogleStartTime;
                        if (delay > 3000) {
                            AppLogger.logEventRecord(AppInitHelper.getContext(), "topup", "iap_google", null, "succ_delay", "0", null, String.valueOf(delay), "/nonolive/appserv/iap/google");
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends only the order id and a code/message remark to the same purchase endpoint, without
     * purchase data or signature. Both outcomes are ignored: nothing is posted, logged or
     * returned.
     */
    public void reportGooglePayFailure(String nono_order_id, int status, String msg) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("code", status);
                obj.put("msg", msg);
            } catch (Exception e) {
                e.printStackTrace();
                obj = null;
            }
            String uri = baseUrl + "/nonolive/appserv/iap/google";
            SortedMap params = new SortedMap();
            params.put("order_id", nono_order_id);
            if (obj != null) {
                params.put("remark", obj.toString());
            }
            String cate = EventReporter.getQueryString(AppInitHelper.getContext());
            params.put("nonopara", cate);
            postFormWithCommonParams(uri, params, new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity ex) {
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity dataEntity) {
                }
            });
        }
    }

    /**
     * Requests one page of payment history with page and limit as given. The reply is posted as a
     * PayRecordList under 45123, and a failure under 45124.
     */
    public void getPayRecords(int userId, int page, int limit) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            String uri = baseUrl + "/nonolive/appserv/payItem/find";
            SortedMap params = new SortedMap();
            params.put("user_id", String.valueOf(userId));
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(limit));
            getWithCommonParams(uri, params, new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity fail) {
                    postFailEvent(45124, fail);
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity resultEntity) {
                    PayRecordList mFollowList = (PayRecordList) parseEntity(resultEntity.getBody(), PayRecordList.class);
                    postEvent(new EventWrapper(45123, mFollowList));
                }
            });
        }
    }

    /**
     * Fetches the user's first-top-up offer. The optional callback gets the raw result or failure
     * first. After that, the parsed entity updates the session badge flag and is posted as an
     * event.
     */
    public void getFirstTopupInfo(RequestCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            String uri = baseUrl + "/nonolive/firsttopup/user/getUserFirstTopupInfo";
            SortedMap params = new SortedMap();
            params.put("user_id", String.valueOf(UserSession.getUserId()));
            getWithCommonParams(uri, params, new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity fail) {
                    if (callback != null) {
                        callback.onFail(fail);
                    }
                    // The failure event is posted even when a callback was supplied, so the event
                    // listeners and the callback both hear about it.
                    TopupProtocol.this.postFailEvent(45058, fail);
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity resultEntity) {
                    if (callback != null) {
                        callback.onResult(resultEntity);
                    }
                    FirstTopupEntity topupEntity = (FirstTopupEntity) parseEntity(resultEntity.getBody(), FirstTopupEntity.class);
                    Logger.debug("dq-topup getUserFirstTopupInfo=" + topupEntity, new Object[0]);
                    if (topupEntity != null) {
                        // The badge flag is stored in UserSession before the event is posted, so
                        // listeners that read the session already see the new value.
                        UserSession.setFirstTopupBadge(topupEntity.is_show_badge());
                        topupEntity.is_show_entry();
                        postEvent(new EventWrapper(45057, topupEntity));
                        // Only a badge value of exactly 1 logs the "1st_charge_coin" analytics
                        // event; any other value logs nothing.
                        if (topupEntity.is_show_badge() == 1) {
                            AppInitHelper.logAppsFlyerEvent("1st_charge_coin", null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the outcome of sendGooglePayResult, with the caller's purchase echoed back in both
     * methods.
     */
    public interface GooglePayCallback {
        void onGooglePayResult(Purchase purchase, GooglePayEntity googlePayEntity);

        void onGooglePayFail(Purchase purchase, FailEntity failEntity);
    }
}
