/*
 * Talks to the lucky-draw HTTP endpoints. Each public method reads a base URL from DispatcherUrls
 * and returns silently when it is empty. Otherwise it builds a SortedMap of query parameters and
 * issues a GET through the inherited getWithCommonParams helper. The anonymous RequestCallback
 * parses the body with the inherited parseEntity or parseList and forwards the outcome to a
 * per-endpoint callback interface declared at the bottom. The class keeps no fields, so calls are
 * independent, and with a null callback the request still goes out but nobody is told the result.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LuckyDrawHistoryEntity;
import com.ixvivel.android.protocols.entity.LuckyDrawHistoryList;
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity;
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateList;
import com.ixvivel.android.protocols.entity.LuckyDrawParticipateEntity;
import com.ixvivel.android.protocols.entity.LuckyDrawParticipateList;
import com.ixvivel.android.protocols.entity.LuckyDrawWinnnerEntity;
import com.ixvivel.android.protocols.entity.LuckydrawConfig;

import app.session.UserSession;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LuckyDrawProtocol extends BaseProtocol {

    /**
     * Requests the draw configuration with an empty parameter map; a parsed LuckydrawConfig goes
     * to onConfig, anything else to onError.
     */
    public void fetchBaseConfig(final BaseConfigCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        // An empty base URL ends the call before any request and neither callback method runs, so
        // a caller waiting for onConfig or onError hears nothing; every fetch in this class
        // returns the same way.
        if (TextUtils.isEmpty(baseUrl)) return;

        SortedMap params = new SortedMap();

        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/luckyDraw/getBaseConfig");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // A null resultEntity is skipped just like a null callback, so neither onConfig
                // nor onError fires in that case.
                if (callback != null && resultEntity != null) {
                    LuckydrawConfig luckydrawConfig = parseEntity(resultEntity.getBody(), LuckydrawConfig.class);
                    if (luckydrawConfig != null) {
                        callback.onConfig(luckydrawConfig);
                    } else {
                        // A body that parses to null is reported as a synthetic failure with code
                        // -1 and an empty message, the same marker the history fetches use for an
                        // unparseable body.
                        callback.onError(new FailEntity(-1, ""));
                    }
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onError(failEntity);
                }
            }
        });
    }

    /**
     * Loads the winners of one draw, sent as the single draw_id query parameter.
     */
    public void fetchWinnerList(String drawId, final WinnerListCallback listCallback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        SortedMap params = AppUtils.singleSortedMap("draw_id", drawId);

        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/luckyDraw/winnerList");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                if (listCallback != null && resultEntity != null) {

                    // The anonymous TypeToken subclass keeps the full List<LuckyDrawWinnnerEntity>
                    // type past erasure so parseList can build typed elements; the list it returns
                    // is forwarded without a null check, so onWinnersFailed is reached only from
                    // onFail.
                    List<LuckyDrawWinnnerEntity> models = parseList(resultEntity.getBody(), new TypeToken<List<LuckyDrawWinnnerEntity>>() {
                    }.getType());
                    listCallback.onWinnersLoaded(models);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (listCallback != null) {
                    listCallback.onWinnersFailed(failEntity);
                }
            }
        });
    }

    /**
     * user_id is taken from the current session, not from the caller.
     */
    public void fillInAddress(String drawId, String address, final AddressCallback callback) {
        // Submits a delivery address for a draw as a GET with draw_id, address and user_id as
        // query parameters.
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        SortedMap params = new SortedMap();
        // String.valueOf on a String turns a null drawId into the text "null" rather than
        // throwing.
        params.put("draw_id", String.valueOf(drawId));
        params.put("address", address);
        params.put("user_id", String.valueOf(UserSession.getUserId()));

        // Builds the URL by appending base URL and path into a new StringBuilder.
        String url = AppUtils.appendTwoStrings(new StringBuilder(), baseUrl, "/nonolive/gappserv/luckyDraw/fillInAddress");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // Success needs result code 0; any other code finishes without calling onSuccess
                // or onFailure.
                if (callback != null && resultEntity.getCode() == 0) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }
        });
    }

    /**
     * limit and page are sent exactly as given, with no range check.
     */
    public void fetchInitiateHistory(int userId, int limit, int page, final InitiateHistoryCallback callback) {
        // Fetches one page of draws the given user started; unlike fillInAddress, the user id
        // comes from the caller, not from UserSession.
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        SortedMap params = new SortedMap();
        // Each paging value is sent as its decimal text, so limit 20 and page 2 go out as "20" and
        // "2".
        params.put("user_id", String.valueOf(userId));
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));

        // The URL is built by plain string concatenation.
        getWithCommonParams(baseUrl + "/nonolive/gappserv/luckyDraw/initiateHistory", params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback != null && resultEntity != null) {
                    LuckyDrawInitiateList models = parseEntity(resultEntity.getBody(), LuckyDrawInitiateList.class);
                    if (models != null) {
                        // A parsed wrapper with a null models field becomes an empty list, so an
                        // empty page arrives through onListLoaded and only an unparseable body
                        // goes to onListFailed.
                        if (models.models != null) {
                            callback.onListLoaded(models.models);
                        } else {
                            callback.onListLoaded(new ArrayList<LuckyDrawInitiateEntity>());
                        }
                    } else {
                        // Unparseable body: synthetic failure with code -1 and an empty message.
                        callback.onListFailed(new FailEntity(-1, ""));
                    }
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onListFailed(failEntity);
                }
            }
        });
    }

    /**
     * Same paging contract as fetchInitiateHistory.
     */
    public void fetchJoinHistory(int userId, int limit, int page, final JoinHistoryCallback callback) {
        // Fetches one page of draws the given user joined, with the same parameters, parsing and
        // empty-list rule as fetchInitiateHistory, but reports through onSuccess and onFailure.
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        // Parameters are built exactly as in fetchInitiateHistory: user_id, limit and page as
        // decimal strings.
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));

        getWithCommonParams(baseUrl + "/nonolive/gappserv/luckyDraw/joinHistory", params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback != null && resultEntity != null) {
                    LuckyDrawParticipateList models = parseEntity(resultEntity.getBody(), LuckyDrawParticipateList.class);
                    if (models != null) {
                        if (models.models != null) {
                            callback.onSuccess(models.models);
                        } else {
                            callback.onSuccess(new ArrayList<LuckyDrawParticipateEntity>());
                        }
                    } else {
                        callback.onFailure(new FailEntity(-1, ""));
                    }
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }
        });
    }

    /**
     * Fetches one page of the user's general draw history with the same paging parameters and
     * null-to-empty rule; results go to onHistory, failures to onError.
     */
    public void fetchHistory(int userId, int limit, int page, final HistoryCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));

        getWithCommonParams(baseUrl + "/nonolive/gappserv/luckyDraw/history", params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback != null && resultEntity != null) {
                    LuckyDrawHistoryList models = parseEntity(resultEntity.getBody(), LuckyDrawHistoryList.class);
                    if (models != null) {
                        if (models.models != null) {
                            callback.onHistory(models.models);
                        } else {
                            // An empty list rather than null, so onHistory receivers can iterate
                            // without a check.
                            callback.onHistory(new ArrayList<LuckyDrawHistoryEntity>());
                        }
                    } else {
                        callback.onError(new FailEntity(-1, ""));
                    }
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onError(failEntity);
                }
            }
        });
    }


    /**
     * The winners, or why they could not be loaded.
     */
    public interface WinnerListCallback {
        /**
         * Receives the list exactly as parseList returned it.
         */
        void onWinnersLoaded(List<LuckyDrawWinnnerEntity> list);

        /**
         * Called only with the transport failure passed to onFail.
         */
        void onWinnersFailed(FailEntity entity);
    }

    /**
     * onSuccess carries no data and fires only for result code 0.
     */
    public interface AddressCallback {
        void onSuccess();

        void onFailure(FailEntity errEntity);
    }

    /**
     * Results for fetchInitiateHistory: the list given to onListLoaded is never null, and
     * onListFailed gets either the transport failure or the -1 parse marker.
     */
    public interface InitiateHistoryCallback {
        void onListLoaded(List<LuckyDrawInitiateEntity> results);

        void onListFailed(FailEntity entity);
    }

    /**
     * Results for fetchJoinHistory, with the same never-null list rule and the same two failure
     * sources.
     */
    public interface JoinHistoryCallback {
        void onSuccess(List<LuckyDrawParticipateEntity> results);

        void onFailure(FailEntity entity);
    }

    /**
     * Results for fetchHistory: onHistory never receives null, and onError gets the transport
     * failure or the -1 parse marker.
     */
    public interface HistoryCallback {
        void onHistory(List<LuckyDrawHistoryEntity> models);

        void onError(FailEntity failEntity);
    }

    /**
     * Results for fetchBaseConfig; onConfig never receives null.
     */
    public interface BaseConfigCallback {
        void onConfig(LuckydrawConfig config);

        void onError(FailEntity failEntity);
    }
}
