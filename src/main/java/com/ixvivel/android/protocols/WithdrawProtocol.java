/*
 * Sends the withdraw-related requests to the cloud acsvr base URL and reports the results in two
 * styles. Most methods answer through paired success and fail event ids, using the inherited
 * postEvent, postFailEvent or bindEventBus. getCategoryList, checkPass and getWithdrawRecord call
 * a callback supplied by the caller instead. Every method first reads
 * DispatcherUrls.getCloudAcsvrUrl and, when that URL is empty, returns without sending anything or
 * notifying anyone. Parameters go into a SortedMap passed to the inherited getWithCommonParams
 * helpers, and withdraw and getAccount use the variant with a 20 * 1000 timeout value.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.WithdrawAccountEntity;
import com.ixvivel.android.protocols.entity.WithdrawAccountList;
import com.ixvivel.android.protocols.entity.WithdrawCategoryListEntity;
import com.ixvivel.android.protocols.entity.WithdrawRecordList;
import com.ixvivel.android.protocols.entity.WithdrawResultEntity;

import app.util.CommonUtils;
import app.util.common.AppUtils;

public class WithdrawProtocol extends UserProtocol {
    /**
     * Requests a withdrawal of amount through sendChannel. String.valueOf(double) formats the
     * amount, so 12.5 becomes "12.5" and 10 becomes "10.0". Success posts 45349 with the parsed
     * WithdrawResultEntity. A transport failure posts 45350 with the received entity.
     */
    public void withdraw(int userId, double amount, String password, String sendChannel) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            StringBuilder builder = new StringBuilder();

            builder.append(baseUrl)
                    .append("/nonolive/gappserv/withdraw/withdraw");        // gappserv

            SortedMap<String, String> params = new SortedMap<>();
            params.put("user_id", String.valueOf(userId));
            params.put("withdraw_pass", password);
            params.put("amount", String.valueOf(amount));
            params.put("withdraw_channel", sendChannel);

            getWithCommonParamsAndTimeout(builder.toString(), params, 20 * 1000, new RequestCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    postFailEvent(45350, entity);
                }

                @Override
                public void onResult(ResultEntity entity) {
                    WithdrawResultEntity withdrawResultEntity = parseEntity(entity.getBody(), WithdrawResultEntity.class);
                    // A body that parses to null is reported as fail event 45350 with code -1 and
                    // an empty message, not as a success.
                    if (withdrawResultEntity != null) {
                        EventWrapper<WithdrawResultEntity> wrapper = new EventWrapper<>(45349, withdrawResultEntity);
                        postEvent(wrapper);
                    } else {
                        postFailEvent(45350, new FailEntity(-1, ""));
                    }
                }
            });
        }
    }

    /**
     * Resets the withdraw password with a captcha. Failure posts 45348, and success only calls
     * bindEventBus(45347) without reading the response body.
     */
    public void resetPass(int userId, String password, String captcha) {
        final String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            SortedMap<String, String> params = new SortedMap<>();
            params.put("user_id", String.valueOf(userId));
            params.put("withdraw_pass", password);
            // adds the captcha to params and returns the full request URL
            String url = AppUtils.putAndConcat(params, "captcha", captcha, baseUrl, "/nonolive/gappserv/withdraw/resetPass");
            getWithCommonParams(url, params, new RequestCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    postFailEvent(45348, entity);
                }

                @Override
                public void onResult(ResultEntity entity) {
                    bindEventBus(45347);
                }
            });
        }
    }

    /**
     * Has the same request shape as resetPass but targets setPass, with success id 45345 and
     * failure id 45346, and the success body is ignored.
     */
    public void setPass(int userId, String password, String captcha) {
        final String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            SortedMap<String, String> params = new SortedMap<>();

            params.put("user_id", String.valueOf(userId));
            params.put("withdraw_pass", password);
            String url = AppUtils.putAndConcat(params, "captcha", captcha, baseUrl, "/nonolive/gappserv/withdraw/setPass");
            getWithCommonParams(url, params, new RequestCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    postFailEvent(45346, entity);
                }

                @Override
                public void onResult(ResultEntity entity) {
                    bindEventBus(45345);
                }
            });
        }
    }

    /**
     * Changes the withdraw device for userId after checking a captcha. Success calls
     * bindEventBus(45361) and ignores the body, while failure posts 45362.
     */
    public void changeWithdrawDevice(int userId, String captcha) {
        final String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            SortedMap<String, String> params = new SortedMap<>();
            params.put("user_id", String.valueOf(userId));
            params.put("captcha", captcha);
            getWithCommonParams(baseUrl + "/nonolive/gappserv/withdraw/changeWithdrawDevice", params, new RequestCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    postFailEvent(45362, entity);
                }

                @Override
                public void onResult(ResultEntity entity) {
                    bindEventBus(45361);
                }
            });
        }
    }

    /**
     * Fetches the withdraw account of userId using the 20 * 1000 timeout. Success posts 45343 with
     * the parsed entity. A transport failure, or a body that parses to null, posts 45344.
     */
    public void getAccount(int userId) {
        final String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            SortedMap<String, String> params = new SortedMap<>();
            // adds user_id to params and returns the full request URL
            getWithCommonParamsAndTimeout(AppUtils.putIntAndConcat(userId, params, "user_id", baseUrl, "/nonolive/gappserv/withdraw/account"), params, 20 * 1000, new RequestCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    postFailEvent(45344, entity);
                }

                @Override
                public void onResult(ResultEntity entity) {
                    WithdrawAccountEntity withdrawAccountEntity = parseEntity(entity.getBody(), WithdrawAccountEntity.class);

                    if (withdrawAccountEntity != null) {
                        EventWrapper<WithdrawAccountEntity> wrapper = new EventWrapper<>(45343, withdrawAccountEntity);
                        postEvent(wrapper);
                    } else {
                        postFailEvent(45344, new FailEntity(-1, ""));
                    }
                }
            });
        }
    }

    /**
     * Requests one page of withdraw records. page and limit are sent as given, with no range check
     * here. Success posts 45355 with a WithdrawRecordList, and a failure or a null parse posts
     * 45356.
     */
    public void getWithdrawRecords(int userId, int page, int limit) {
        final String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            SortedMap<String, String> params = new SortedMap<>();
            params.put("user_id", String.valueOf(userId));
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(limit));

            StringBuilder builder = new StringBuilder();
            builder.append(baseUrl)
                    .append("/nonolive/gappserv/withdraw/withdrawRecords");        // gappserv

            getWithCommonParams(builder.toString(), params, new RequestCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    postFailEvent(45356, entity);
                }

                @Override
                public void onResult(ResultEntity entity) {
                    String body = entity.getBody();
                    WithdrawRecordList withdrawRecordList = parseEntity(body, WithdrawRecordList.class);
                    if (withdrawRecordList != null) {
                        EventWrapper<WithdrawRecordList> wrapper = new EventWrapper<>(45355, withdrawRecordList);
                        postEvent(wrapper);
                    } else {
                        postFailEvent(45356, new FailEntity(-1, ""));
                    }
                }
            });
        }
    }

    /**
     * Binds a mobile number for withdrawals after checking a captcha. Success calls
     * bindEventBus(45357), and failure posts 45358.
     */
    public void bindMobile(int userId, String mobileRegion, String mobile, String captcha) {
        final String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            SortedMap<String, String> params = new SortedMap<>();

            params.put("user_id", String.valueOf(userId));

            // Adds a leading plus to the region, so "86" becomes "+86" while "+86" is kept as is.
            // A region that fails isNotEmpty is sent unchanged.
            if (CommonUtils.isNotEmpty(mobileRegion) && !mobileRegion.startsWith("+")) {
                mobileRegion = AppUtils.concatTwo("+", mobileRegion);
            }
            params.put("mobile_region", mobileRegion);
            params.put("mobile", mobile);
            params.put("captcha", captcha);

            getWithCommonParams(baseUrl + "/nonolive/gappserv/withdraw/bindMobile", params, new RequestCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    postFailEvent(45358, entity);
                }

                @Override
                public void onResult(ResultEntity entity) {
                    bindEventBus(45357);
                }
            });
        }
    }

    /**
     * Lists account entries, with year_month sent unchanged as the date parameter. Success posts
     * 45359 with the parsed WithdrawAccountList, and a failure or a null parse posts 45360.
     */
    public void getAccountList(int userId, String year_month, String category) {
        final String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            SortedMap<String, String> params = new SortedMap<>();

            params.put("user_id", String.valueOf(userId));
            params.put("date", year_month);

            // An empty category is left out of the request entirely instead of being sent as an
            // empty value.
            if (!TextUtils.isEmpty(category)) {
                params.put("category", category);
            }
            getWithCommonParams(AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/withdraw/accountListV2"), params, new RequestCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    postFailEvent(45360, entity);
                }

                @Override
                public void onResult(ResultEntity entity) {
                    WithdrawAccountList newList = parseEntity(entity.getBody(), WithdrawAccountList.class);

                    if (newList != null) {
                        EventWrapper<WithdrawAccountList> wrapper = new EventWrapper<>(45359, newList);
                        postEvent(wrapper);
                    } else {
                        postFailEvent(45360, new FailEntity(-1, ""));
                    }

                }
            });
        }
    }

    /**
     * Loads the withdraw categories through the caller's callback instead of events. callback is
     * dereferenced on every outcome, so it must not be null, and an empty base URL means it is
     * never called.
     */
    public void getCategoryList(final CategoryCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        // A null parameter map is passed, so this request carries no endpoint-specific parameters.
        getWithCommonParams(AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/withdraw/category_list"), (SortedMap<String, String>) null, (RequestCallback) new RequestCallback() {
            @Override
            public void onFail(FailEntity entity) {
                // A null fail entity is replaced, so onFailure always receives a non-null
                // FailEntity.
                if (entity == null) {
                    entity = new FailEntity(-1, "get withdraw category failed");
                }
                callback.onFailure(entity);
            }

            @Override
            public void onResult(ResultEntity entity) {
                // A missing response or body counts as a failure, but a body that parses to null
                // still goes to onSuccess as null.
                if (entity == null || entity.getBody() == null) {
                    callback.onFailure(new FailEntity(-1, "empty body"));
                } else {
                    WithdrawCategoryListEntity returnData =
                            parseEntity(entity.getBody(), WithdrawCategoryListEntity.class);
                    callback.onSuccess(returnData);
                }
            }
        });
    }

    /**
     * Checks a withdraw password. The outcome is the response code from getCode, with the body
     * left unparsed, so the caller decides what each code means.
     */
    public void checkPass(String password, final PasswordCheckCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        SortedMap<String, String> params = AppUtils.singleSortedMap("withdraw_pass", password);
        getWithCommonParams(AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/withdraw/check_pass"), params, new RequestCallback() {
            @Override
            public void onFail(FailEntity entity) {
                if (entity == null) {
                    entity = new FailEntity(-1, "Failed");
                }
                callback.onCheckFailed(entity);
            }

            @Override
            public void onResult(ResultEntity entity) {
                if (entity != null) {
                    callback.onCheckResult(entity.getCode());
                } else {
                    callback.onCheckFailed(new FailEntity(-1, "failed"));
                }
            }
        });
    }

    /**
     * The callback for checkPass. onCheckResult receives ResultEntity.getCode, and onCheckFailed
     * always receives a non-null FailEntity.
     */
    public interface PasswordCheckCallback {
        void onCheckResult(int code);

        void onCheckFailed(FailEntity entity);
    }

    /**
     * Loads one record by withdraw_order_id.
     */
    public void getWithdrawRecord(String orderId, final RecordDetailCallback callback) {
        // Results go only to callback, which must not be null, and an empty base URL leaves it
        // uncalled.
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        SortedMap<String, String> params = AppUtils.singleSortedMap("withdraw_order_id", orderId);
        getWithCommonParams(AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/withdraw/withdrawOneRecord"),
                params, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity entity) {
                        if (entity == null) {
                            entity = new FailEntity(-1, "Failed");
                        }
                        callback.onDetailFailed(entity);
                    }

                    @Override
                    public void onResult(ResultEntity entity) {
                        // As in getCategoryList, a missing body is a failure, while a body that
                        // parses to null reaches onDetailLoaded as null.
                        if (entity != null && entity.getBody() != null) {
                            WithdrawRecordList.WithdrawRecordEntity returnData =
                                    parseEntity(entity.getBody(), WithdrawRecordList.WithdrawRecordEntity.class);
                            callback.onDetailLoaded(returnData);
                        } else {
                            callback.onDetailFailed(new FailEntity(-1, "failed"));
                        }
                    }
                });
    }

    /**
     * The callback for getWithdrawRecord. onDetailFailed always receives a non-null FailEntity,
     * but onDetailLoaded may receive null.
     */
    public interface RecordDetailCallback {
        void onDetailLoaded(WithdrawRecordList.WithdrawRecordEntity entity);

        void onDetailFailed(FailEntity failEntity);
    }

    /**
     * The callback for getCategoryList. onFailure always receives a non-null entity, while
     * onSuccess receives null when the body does not parse.
     */
    public interface CategoryCallback {
        public void onFailure(FailEntity entity);

        public void onSuccess(WithdrawCategoryListEntity entity);
    }
}
