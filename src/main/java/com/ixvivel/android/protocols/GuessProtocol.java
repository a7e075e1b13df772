/*
 * Fetches quiz data from the cloud server: whether the current user is on a white list, a host's
 * history, a user's join history, a rank list and the base room configuration. Each method builds
 * the URL from DispatcherUrls plus a fixed path and fills a SortedMap of string parameters. It
 * then calls getWithCommonParams with an inline RequestCallback that parses the body into the
 * matching entity. Every result goes to the matching nested callback interface; nothing is posted
 * as an event. An empty base URL or a null callback means nothing is called back.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.modules.livepusher.guess.history.GuessHistoryResult;
import com.ixvivel.android.modules.livepusher.guess.rank.GuessRankResult;
import com.ixvivel.android.modules.liveroom_game.guess.history.GuessHistoryJoinResult;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.HostGuessConfig;
import com.ixvivel.android.protocols.entity.RoomGuessConfig;

import app.session.UserSession;

public class GuessProtocol extends BaseProtocol {

    /**
     * Takes no user id argument; the id sent is read from UserSession.getUserId() when the request
     * is built.
     */
    public void fetchWhiteUser(WhiteUserCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap paramMap = new SortedMap();
        paramMap.put("user_id", String.valueOf(UserSession.getUserId()));
        getWithCommonParams(url + "/nonolive/gappserv/quiz/isWhiteUser", paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                // Checked before parsing, so when no callback is given the body is never parsed.
                if (callback == null) {
                    return;
                }
                // A null ResultEntity produces neither onSuccess nor onFailure, so the caller
                // never hears back. The same holds in every method below.
                if (resultEntity != null) {
                    HostGuessConfig config = parseEntity(resultEntity.getBody(), HostGuessConfig.class);
                    if (config != null) {
                        callback.onSuccess(config);
                    } else {
                        // A body that parses to null is reported as a failure with code -1, so
                        // onSuccess never receives a null config. The other methods below do the
                        // same.
                        callback.onFailure(new FailEntity(-1, ""));
                    }
                }
            }
        });
    }

    /**
     * page and size are sent as decimal strings exactly as given, with no range check here. For
     * example, page 0 and size 20 go out as "0" and "20".
     */
    public void fetchHostHistory(int hostId, int page, int size, HostHistoryCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap paramMap = new SortedMap();
        paramMap.put("host_id", String.valueOf(hostId));
        paramMap.put("page", String.valueOf(page));
        paramMap.put("size", String.valueOf(size));
        getWithCommonParams(url + "/nonolive/gappserv/quiz/hostHistory", paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback == null) {
                    return;
                }
                if (resultEntity != null) {
                    GuessHistoryResult result = parseEntity(resultEntity.getBody(), GuessHistoryResult.class);
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new FailEntity(-1, ""));
                    }
                }
            }
        });
    }

    /**
     * Same flow as fetchHostHistory, but keyed by user_id and parsed into GuessHistoryJoinResult.
     */
    public void fetchJoinHistory(int userId, int page, int size, JoinHistoryCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap paramMap = new SortedMap();
        paramMap.put("user_id", String.valueOf(userId));
        paramMap.put("page", String.valueOf(page));
        paramMap.put("size", String.valueOf(size));
        getWithCommonParams(url + "/nonolive/gappserv/quiz/joinHistory", paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback == null) {
                    return;
                }
                if (resultEntity != null) {
                    GuessHistoryJoinResult result = parseEntity(resultEntity.getBody(), GuessHistoryJoinResult.class);
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new FailEntity(-1, ""));
                    }
                }
            }
        });
    }

    /**
     * rankType is put under the range_type key unchanged, while groupType is converted with
     * String.valueOf before it goes under group_type.
     */
    public void fetchRank(int hostId, String rankType, int groupType, RankCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap paramMap = new SortedMap();
        paramMap.put("host_id", String.valueOf(hostId));
        paramMap.put("range_type", rankType);
        paramMap.put("group_type", String.valueOf(groupType));
        url = url + "/nonolive/gappserv/quiz/rankList";
        getWithCommonParams(url, paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback == null) {
                    return;
                }
                if (resultEntity != null) {
                    GuessRankResult result = parseEntity(resultEntity.getBody(), GuessRankResult.class);
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new FailEntity(-1, ""));
                    }
                }
            }
        });
    }

    public void fetchBaseConfig(BaseConfigCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An empty map is passed, so this request carries no parameters of its own.
        SortedMap paramMap = new SortedMap();
        url = url + "/nonolive/gappserv/quiz/getBaseConfig";
        getWithCommonParams(url, paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback == null) {
                    return;
                }
                if (resultEntity != null) {
                    RoomGuessConfig result = parseEntity(resultEntity.getBody(), RoomGuessConfig.class);
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new FailEntity(-1, ""));
                    }
                }
            }
        });
    }

    /**
     * Each callback interface pairs an onSuccess for one parsed entity with onFailure. onFailure
     * receives either the network FailEntity or the code -1 entity built when parsing yields null.
     */
    public interface WhiteUserCallback {
        void onSuccess(HostGuessConfig entity);

        void onFailure(FailEntity failEntity);
    }

    public interface HostHistoryCallback {
        void onSuccess(GuessHistoryResult result);

        void onFailure(FailEntity failEntity);
    }

    public interface JoinHistoryCallback {
        void onSuccess(GuessHistoryJoinResult result);

        void onFailure(FailEntity failEntity);
    }

    public interface RankCallback {
        void onSuccess(GuessRankResult result);

        void onFailure(FailEntity failEntity);
    }

    public interface BaseConfigCallback {
        void onSuccess(RoomGuessConfig result);

        void onFailure(FailEntity failEntity);
    }
}
