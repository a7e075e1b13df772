/*
 * Wraps the playback, replay-chat and video-management endpoints of the cloud service host for the
 * app. Every method first reads the base URL from DispatcherUrls. It then builds a parameter map
 * for a GET through getWithCommonParams, or a JSON body for postJson, and turns the returned
 * ResultEntity into Callback2 or RxJava emitter events. Server-side failures, meaning a non-zero
 * code or an empty parse, become a FailEntity with code -1 and an empty message, while transport
 * failures pass through the FailEntity they carry. When the base URL is empty, callback methods
 * return without calling back, and the two Observable methods emit an error instead.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import app.session.UserSession;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.modules.playback.PlayBackRecomendList;
import com.ixvivel.android.modules.playback.WhiteUser;
import com.ixvivel.android.modules.playback.entity.PlaybackDeepLinkEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryHistoryList;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryList;
import com.ixvivel.android.modules.profile.entity.PlayBackList;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlaybackProtocol extends BaseProtocol {


    /**
     * Typed listener used by the callback-style methods below. In each network response path, a
     * non-null callback gets exactly one of onSuccess or onFail. An empty base URL calls neither.
     */
    public interface Callback2<T> {
        void onSuccess(T t);

        void onFail(FailEntity reason);
    }

    /**
     * Sends a JSON POST with the session user id and the auto_record flag. A result code of 0
     * calls onSuccess(0), and any other code calls onFail with code -1. A null result calls
     * neither method.
     */
    public void setAutoRecord(int autoRecord, final Callback2<Integer> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = AppUtils.concatTwo(url, "/nonolive/gappserv/user/setPlaybackAutoRecord");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("__user_id", UserSession.getUserId());
            jsonObject.put("auto_record", autoRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postJson(url, jsonObject.toString(), new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (callback != null && result != null) {
                    if (result.getCode() == 0) {
                        callback.onSuccess(0);
                    } else {
                        FailEntity reason = new FailEntity(-1, "");
                        callback.onFail(reason);
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    /**
     * Makes a GET with the session user id, the target user id, page and limit, all sent as
     * decimal strings. The body is read as a JSON array of PlayBackEntity.
     */
    public void getManagementPlaybackList(final int userId, final int page, final int limit, final Callback2<PlayBackList> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        paramsMap.put("__user_id", String.valueOf(UserSession.getUserId()));
        paramsMap.put("user_id", String.valueOf(userId));
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("limit", String.valueOf(limit));
        url = AppUtils.appendTwoStrings(new StringBuilder(), url, "/nonolive/videocontent/playback/managementPage");
        getWithCommonParams(url, paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type List<PlayBackEntity>, so
                // Gson builds typed elements rather than generic maps.
                List<PlayBackEntity> tmpList = gson.fromJson(result.getBody(), new TypeToken<List<PlayBackEntity>>() {
                }.getType());
                if (tmpList != null && tmpList.size() > 0) {
                    PlayBackList playBackList = new PlayBackList(tmpList);
                    if (callback != null) {
                        callback.onSuccess(playBackList);
                    }
                } else {
                    // A null result from Gson, or an empty array such as "[]", still counts as
                    // success. The callback then gets a PlayBackList wrapping an empty ArrayList
                    // rather than null.
                    if (callback != null) {
                        callback.onSuccess(new PlayBackList(new ArrayList<PlayBackEntity>()));
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    /**
     * Sends only the session user id to the whitelist configuration path. A body that parseEntity
     * cannot turn into a WhiteUser is reported as onFail with code -1. A null result calls neither
     * method.
     */
    public void getWhiteUser(final Callback2<WhiteUser> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        paramsMap.put("__user_id", String.valueOf(UserSession.getUserId()));
        getWithCommonParams(url + "/nonolive/gappserv/configure/whiteList", paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (callback != null && result != null) {
                    WhiteUser model = parseEntity(result.getBody(), WhiteUser.class);
                    if (model != null) {
                        callback.onSuccess(model);
                    } else {
                        FailEntity reason = new FailEntity(-1, "");
                        callback.onFail(reason);
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    /**
     * Sends only v_id, with no session user id. The response object wraps the entity in its
     * playback field.
     */
    public void getPlaybackDetail(String v_id, final Callback2<PlayBackEntity> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = AppUtils.singleSortedMap("v_id", v_id);
        url = AppUtils.concatTwo(url, "/nonolive/videocontent/playback/getPlaybackDetail");
        getWithCommonParams(url, paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                PlaybackDeepLinkEntity replaybackDeeplinkEntity = parseEntity(result.getBody(), PlaybackDeepLinkEntity.class);
                if (callback != null) {
                    // Success needs both the wrapper and its playback field. A body that parses
                    // but has no playback is reported as failure, the same as a body that does not
                    // parse.
                    if (replaybackDeeplinkEntity != null && replaybackDeeplinkEntity.playback != null) {
                        callback.onSuccess(replaybackDeeplinkEntity.playback);
                    } else {
                        callback.onFail(new FailEntity(-1, ""));
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    /**
     * Same request shape and empty-list rule as getManagementPlaybackList, but it targets the
     * profile playbackList path.
     */
    public void getPlaybackList(final int userId, final int page, final int limit, final Callback2<PlayBackList> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        paramsMap.put("__user_id", String.valueOf(UserSession.getUserId()));
        paramsMap.put("user_id", String.valueOf(userId));
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("limit", String.valueOf(limit));
        url = AppUtils.appendTwoStrings(new StringBuilder(), url, "/nonolive/videocontent/profile/playbackList");
        getWithCommonParams(url, paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                Gson gson = new Gson();
                List<PlayBackEntity> tmpList = gson.fromJson(result.getBody(), new TypeToken<List<PlayBackEntity>>() {
                }.getType());
                if (tmpList != null && tmpList.size() > 0) {
                    PlayBackList playBackList = new PlayBackList(tmpList);
                    if (callback != null) {
                        callback.onSuccess(playBackList);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(new PlayBackList(new ArrayList<PlayBackEntity>()));
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    /**
     * Observable form of getPlaybackList. Nothing is sent until subscription, and each
     * subscription makes its own request. Success emits one PlayBackList and then completes, while
     * failure wraps the FailEntity in an ObserverError.
     */
    public Observable<PlayBackList> getPlaybackListObservable(final int userId, final int page, final int limit) {
        return Observable.create(new ObservableOnSubscribe<PlayBackList>() {

            @Override
            public void subscribe(final ObservableEmitter<PlayBackList> emitter) throws Exception {
                String url = DispatcherUrls.getCloudAcsvrUrl();
                if (TextUtils.isEmpty(url)) {
                    // An empty base URL becomes an error event with code -1, so subscribers are
                    // not left waiting for a stream that never ends.
                    AppUtils.emitError(-1, "", emitter);
                    return;
                }
                SortedMap paramsMap = new SortedMap();
                paramsMap.put("__user_id", String.valueOf(UserSession.getUserId()));
                paramsMap.put("user_id", String.valueOf(userId));
                paramsMap.put("page", String.valueOf(page));
                url = AppUtils.putIntAndConcat(limit, paramsMap, "limit", url, "/nonolive/videocontent/profile/playbackList");
                getWithCommonParams(url, paramsMap, new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        Gson gson = new Gson();
                        List<PlayBackEntity> tmpList = gson.fromJson(result.getBody(), new TypeToken<List<PlayBackEntity>>() {
                        }.getType());
                        if (tmpList != null && tmpList.size() > 0) {
                            PlayBackList playBackList = new PlayBackList(tmpList);
                            emitter.onNext(playBackList);
                        } else {
                            emitter.onNext(new PlayBackList(new ArrayList<PlayBackEntity>()));
                        }
                        // Completing right after the single onNext makes this a one-item stream.
                        // Operators waiting for completion, such as zip or toList, therefore
                        // finish.
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(FailEntity reason) {
                        emitter.onError(new ObserverError(reason));
                    }
                });
            }
        });
    }


    /**
     * Requests the auto-play list with v_id, user_id, game_key, page and limit. Only the request
     * URL returned by putIntAndConcat is used for the call.
     */
    public void getAutoPlayList(String v_id, final int userId, String game_key, int page, int limit, final Callback2<PlayBackRecomendList> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = AppUtils.singleSortedMap("v_id", v_id);
        paramsMap.put("user_id", String.valueOf(userId));
        paramsMap.put("game_key", game_key);
        paramsMap.put("page", String.valueOf(page));
        url = AppUtils.putIntAndConcat(limit, paramsMap, "limit", url, "/nonolive/videocontent/playback/autoplay");
        getWithCommonParams(url, paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (callback != null && result != null) {
                    PlayBackRecomendList replyBackList = parseEntity(result.getBody(), PlayBackRecomendList.class);
                    if (replyBackList != null) {
                        // A parsed object with a null video_list is replaced by a new
                        // PlayBackRecomendList over an empty list. As a result, success never
                        // hands the caller a null video_list.
                        if (replyBackList.video_list != null) {
                            callback.onSuccess(replyBackList);
                        } else {
                            replyBackList = new PlayBackRecomendList(new ArrayList<>());
                            callback.onSuccess(replyBackList);
                        }
                    } else {
                        callback.onFail(new FailEntity(-1, ""));
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    /**
     * Uses the same updateVideoInfo path as updateVideoInfo, but sends v_id and hide_status
     * instead of title, cover and description. On code 0, onSuccess receives that code, which is
     * 0.
     */
    public void updateHideStatus(String vid, int hide_status, final Callback2<Integer> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = AppUtils.singleSortedMap("v_id", vid);
        url = AppUtils.putIntAndConcat(hide_status, paramsMap, "hide_status", url, "/nonolive/videocontent/playback/app/updateVideoInfo");
        getWithCommonParams(url, paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                int status = result.getCode();
                if (status == 0) {
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(new FailEntity(-1, ""));
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    /**
     * The cover argument is sent as upload_pic and desc as video_intro, together with v_id and
     * title. A result code of 0 means success, and any other code gives onFail with code -1.
     */
    public void updateVideoInfo(String vid, String title, String cover, String desc, final Callback2<Integer> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = AppUtils.sortedMapOf("v_id", vid, "title", title);
        paramsMap.put("upload_pic", cover);
        paramsMap.put("video_intro", desc);
        url = AppUtils.appendTwoStrings(new StringBuilder(), url, "/nonolive/videocontent/playback/app/updateVideoInfo");
        getWithCommonParams(url, paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                int status = result.getCode();
                if (status == 0) {
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(new FailEntity(-1, ""));
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    /**
     * Sends the session user id and v_id to the deleteVideo path. Result code 0 passes 0 to
     * onSuccess, and other codes give onFail with code -1.
     */
    public void deleteVideo(String vid, final Callback2<Integer> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        paramsMap.put("__user_id", String.valueOf(UserSession.getUserId()));
        paramsMap.put("v_id", vid);
        getWithCommonParams(url + "/nonolive/videocontent/playback/app/deleteVideo", paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                int status = result.getCode();
                if (status == 0) {
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                } else {
                    if (callback != null) {
                        FailEntity reason = new FailEntity(-1, "");
                        callback.onFail(reason);
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                callback.onFail(reason);
            }
        });
    }


    /**
     * Takes user_id from the loginUserId argument, not from UserSession. viewTime is sent as its
     * decimal string, so 15000 becomes "15000".
     */
    public void increaseViewNum(String loginUserId, String videoId, long viewTime, final Callback2<Integer> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        paramsMap.put("user_id", String.valueOf(loginUserId));
        paramsMap.put("v_id", videoId);
        paramsMap.put("view_time", String.valueOf(viewTime));
        getWithCommonParams(url + "/nonolive/videocontent/playback/app/viewNumIncrease", paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                int status = result.getCode();
                if (status == 0) {
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                } else {
                    if (callback != null) {
                        FailEntity reason = new FailEntity(-1, "");
                        callback.onFail(reason);
                    }
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }


    /**
     * Observable fetch of replay chat for a video at a time offset. time goes out as
     * time_offset_ms, for example 90000 becomes "90000", and drag goes through putIntAndConcat as
     * drag_flag. Each subscription makes a new request.
     */
    public Observable<PlaybackSummaryList> getReplayChat(final String videoId, final long time, final int drag) {
        return Observable.create(new ObservableOnSubscribe<PlaybackSummaryList>() {
            @Override
            public void subscribe(final ObservableEmitter<PlaybackSummaryList> emitter) throws Exception {
                String url = DispatcherUrls.getCloudAcsvrUrl();
                if (TextUtils.isEmpty(url)) {
                    AppUtils.emitError(-1, "", emitter);
                    return;
                }
                SortedMap paramsMap = new SortedMap();
                paramsMap.put("time_offset_ms", String.valueOf(time));
                paramsMap.put("video_id", videoId);
                url = AppUtils.putIntAndConcat(drag, paramsMap, "drag_flag", url, "/nonolive/videocontent/chat/replay");
                getWithCommonParams(url, paramsMap, new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        PlaybackSummaryList entity = CommonUtils.fromJson(result.getBody(), PlaybackSummaryList.class);
                        if (entity != null) {
                            // A parsed list with null models gets an empty ArrayList, so
                            // subscribers can iterate the emitted entity without a null check.
                            if (null == entity.models) {
                                entity.models = new ArrayList<>();
                            }
                            emitter.onNext(entity);
                            emitter.onComplete();
                        } else {
                            // A body that CommonUtils.fromJson cannot map is reported as an
                            // ObserverError with code -1, and the stream ends without onNext.
                            emitter.onError(new ObserverError(new FailEntity(-1, "")));
                        }
                    }

                    @Override
                    public void onFail(FailEntity reason) {
                        emitter.onError(new ObserverError(reason));
                    }
                });
            }
        });
    }


    /**
     * Requests chat history with video_id, message_id and time_offset_ms.
     */
    public void getChatHistory(String videoId, long time, String messageId, final Callback2<PlaybackSummaryHistoryList> callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = AppUtils.sortedMapOf("video_id", videoId, "message_id", messageId);
        paramsMap.put("time_offset_ms", String.valueOf(time));
        getWithCommonParams(url + "/nonolive/videocontent/chat/getHistory", paramsMap, new RequestCallback() {

            @Override
            public void onResult(ResultEntity result) {
                // The parsed entity reaches onSuccess without a null check, so callers must accept
                // a null PlaybackSummaryHistoryList.
                PlaybackSummaryHistoryList entity = parseEntity(result.getBody(), PlaybackSummaryHistoryList.class);
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFail(FailEntity reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }
}
