/*
 * Issues requests for game data and live settings against the cloud base address from
 * DispatcherUrls. Game lists are reported on the event bus through postEvent and postFailEvent
 * under codes 53250 and 53251. Live-info updates and realtime-playback config go to per-call
 * callbacks instead. Both public updateLiveInfo overloads feed one private method, passing null
 * for the fields they do not cover. Each request checks the base address first and stops early
 * when it is empty.
 */
package com.ixvivel.android.protocols.live;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.RealtimePlaybackConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameLiveProtocol extends BaseProtocol {

    /**
     * 获取游戏列表
     */
    public void loadGameListQuietly(String gameType) {
        // Passes no callback, so an empty base address is reported as a 53251 fail event instead.
        loadGameList(gameType, null);
    }

    /**
     * Results always go out as events: success posts the parsed List<GameEntity> under 53250, and
     * request failures post 53251. The callback is used only when no base address is available.
     */
    public void loadGameList(String gameType, final GameListCallback callback) {
        String cloudAcsvr = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(cloudAcsvr)) {
            // With a callback, the caller hears of the missing address directly. Without one, a
            // 53251 event is posted so that listeners still learn of it.
            if (callback != null) {
                callback.onFailure(new FailEntity(-1, ""));
            } else {
                postFailEvent(53251, new FailEntity(-1, ""));
            }
            return;
        }

        final SortedMap params = new SortedMap();
        params.put("game_type", gameType);
        final String url = cloudAcsvr + "/nonolive/gappserv/game/list";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failResult) {
                postFailEvent(53251, failResult);
            }

            @Override
            public void onResult(ResultEntity entity) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // parseList can build GameEntity objects rather than untyped maps.
                List<GameEntity> categoryEntityList = parseList(entity.getBody(), new TypeToken<List<GameEntity>>() {
                }.getType());
                postEvent(new EventWrapper<>(53250, categoryEntityList));
            }
        });
    }

    /**
     * 修改直播信息
     */
    public void updateLiveInfo(String gameKey, String gameType, String gameTitle, JSONArray gameTags, String pic, final LiveInfoCallback callback) {
        // Game update: anchor intro and live intro are left null.
        updateLiveInfo(null, gameKey, gameType, gameTitle, gameTags, pic, null, callback);
    }

    /**
     * Intro update: every game field and the tags are left null.
     */
    public void updateLiveInfo(String anchorIntro, String liveIntro, String pic, final LiveInfoCallback callback) {
        updateLiveInfo(anchorIntro, null, null, null, null, pic, liveIntro, callback);
    }

    /**
     * Shared body of both overloads. Without a callback, a missing base address is ignored
     * silently.
     */
    private void updateLiveInfo(String anchorIntro, String gameKey, String gameType, String gameTitle, JSONArray gameTags, String pic, String liveIntro, final LiveInfoCallback callback) {
        String cloudAcsvr = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(cloudAcsvr)) {
            if (callback != null) {
                callback.onFailure(new FailEntity(-1, ""));
            }
            return;
        }

        final SortedMap params = new SortedMap();
        params.put("anchor_intro", anchorIntro);
        params.put("game_key", gameKey);
        params.put("game_type", gameType);
        params.put("game_title", gameTitle);
        params.put("live_intro", liveIntro);
        params.put("pic", pic);
        // Unlike the other fields, game_tags is added only when non-null, as the JSON array's
        // string form.
        if (gameTags != null) {
            params.put("game_tags", gameTags.toString());
        }
        final String url = cloudAcsvr + "/nonolive/gappserv/live/updateLiveInfo";
        // Both outcomes go only to the callback, and no events are posted, unlike loadGameList.
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failResult) {
                if (callback != null) {
                    callback.onFailure(failResult);
                }
            }

            @Override
            public void onResult(ResultEntity entity) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Used only for the missing-address failure in loadGameList; results arrive as events.
     */
    public interface GameListCallback {
        void onFailure(FailEntity failResult);
    }

    /**
     * onConfigLoaded receives a non-null config. Parse failures, and request failures that carry a
     * non-null FailEntity, come through onFailure.
     */
    public interface RealtimePlaybackCallback {
        void onFailure(FailEntity failResult);
        void onConfigLoaded(RealtimePlaybackConfig config);
    }

    public interface LiveInfoCallback {
        void onSuccess();

        void onFailure(FailEntity failResult);
    }

    /**
     * Fetches playback config for a live type. An empty base address returns without calling the
     * callback.
     */
    public void loadRealtimeConfig(int liveType, final RealtimePlaybackCallback callback) {
        final String localCloudUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(localCloudUrl)) {
            return;
        }
        final SortedMap map = new SortedMap();
        map.put("live_type", String.valueOf(liveType));
        final String url = localCloudUrl + "/nonolive/videocontent/realtime/getConfig";
        getWithCommonParams(url, map, new RequestCallback() {
            @Override
            public void onFail(FailEntity failResult) {
                // A null FailEntity is dropped, so the callback hears nothing for that failure.
                if (callback != null && failResult != null) {
                    callback.onFailure(failResult);
                }
            }

            @Override
            public void onResult(ResultEntity entity) {
                // Parse errors are printed; the callback then gets a failure.
                RealtimePlaybackConfig config = null;
                try {
                    // A thrown exception and a null result both end in the "parse error" failure
                    // below.
                    config = parseEntity(entity.getBody(), RealtimePlaybackConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback == null) {
                    return;
                }
                // A null config is reported as a failure.
                if (config != null) {
                    callback.onConfigLoaded(config);
                } else {
                    callback.onFailure(new FailEntity(-1, "parse error"));
                }
            }
        });
    }

    /**
     * Sends the body {"switch_status": n} through postJson; switchToStatus 1, for example, gives
     * {"switch_status":1}. An empty base address returns silently without touching the callback.
     */
    public void updateSwitchStatus(int switchToStatus, RequestCallback callback) {
        final String localCloudUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(localCloudUrl)) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        // put declares a checked JSONException; catching it here lets the request still go out.
        try {
            jsonObject.put("switch_status", switchToStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String url = localCloudUrl + "/nonolive/videocontent/realtime/updateSwitchStatus";
        postJson(url, jsonObject.toString(), callback);
    }
}
