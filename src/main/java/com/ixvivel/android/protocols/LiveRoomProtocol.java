/*
 * Builds request parameters for live-streaming server endpoints and sends them through the
 * inherited getWithCommonParams, or through postJson in one case, against the base URL from
 * DispatcherUrls.getCloudAcsvrUrl. Results come back in one of two ways: as bus events posted
 * under numeric ids, or through the small callback interfaces declared alongside. The start
 * variants all end in startLiveCore, and the game variants pass through startGameLiveCore first.
 * startLiveCore enforces a two-second gap between start requests using the static
 * lastStartLiveTime, which is shared across every instance. Start responses that carry special
 * gifts feed HostFaceGiftManager, and most methods return without any callback or event when the
 * base URL is empty.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.giftres.HostFaceGiftManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.support_face_config.FaceSupportConfigManager;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsV2;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftResManager;
import com.ixvivel.android.modules.liveroom_game.liveend.LiveEndRecommendListV4;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.AddWatchTimesEntity;
import com.ixvivel.android.protocols.entity.CateSocketServerEntity;
import com.ixvivel.android.protocols.entity.GiftPackListV2;
import com.ixvivel.android.protocols.entity.GiftRankList;
import com.ixvivel.android.protocols.entity.GiftRankList_V2;
import com.ixvivel.android.protocols.entity.HostLinkConfig;
import com.ixvivel.android.protocols.entity.HostLiveTimeEntity;
import com.ixvivel.android.protocols.entity.LightUpList;
import com.ixvivel.android.protocols.entity.LinkFriendList;
import com.ixvivel.android.protocols.entity.LiveServerEntity;
import com.ixvivel.android.protocols.entity.RankEntity;
import com.ixvivel.android.protocols.entity.SpeedUrlResult;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.protocols.entity.StopLiveEntity;
import com.ixvivel.android.protocols.live.GameEntity;

import app.log.Logger;
import app.util.CommonUtils;
import app.session.UserSession;
import app.settings.RemoteConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * postEvent, postFailEvent, parseEntity, bindEventBus, getWithCommonParams and postJson are
 * inherited from BaseProtocol. Each result handler runs whenever that request machinery invokes
 * the RequestCallback passed to it. Event-based methods pair one id for success with a
 * neighbouring id for failure, for example 16386 and 16387 for starting a live session.
 */
public class LiveRoomProtocol extends BaseProtocol {

    /**
     * Holds the server time of the last start request that passed the throttle, in the units
     * GuestInfoManager.getServerTime returns. Because it is static, one instance's start blocks
     * another instance's start within the window. It starts at 0, so the first call passes as long
     * as the server time is at least 2000.
     */
    private static long lastStartLiveTime = 0;

    /**
     * Used only by startMultiGuestLive. onSuccess receives the parse result unchecked, so it can
     * be null. Neither method is called when the base URL is empty.
     */
    public interface StartLiveCallback {
        void onSuccess(StartLiveEntity body);

        void onFail(FailEntity fail);
    }

    /**
     * Used by requestLiveServer. On failure, FailEntity.obj carries the requested room id. On
     * success, body.roomId is set to that id, so a listener can match the reply to the room it
     * asked about.
     */
    public interface LiveServerCallback {
        void onFail(FailEntity fail);

        void onSuccess(LiveServerEntity body);
    }

    /**
     * Sends live type 1, subtype 3 and live mode 0, with no title, game fields or face gifts. The
     * parsed StartLiveEntity, possibly null, is posted as event 16386. Every failure, including
     * the throttle rejection and the empty-URL case from startLiveCore, is posted as 16387.
     */
    public void startLiveSimple(final int userId, String loginname, String pic, String anchorIntro,
                                String pushContent) {
        startLiveCore(userId, loginname, pic, anchorIntro, 1, 3, null, null, null,
                null, 0, null, pushContent, null, "", 0, new RequestCallback() {

                    @Override
                    public void onFail(FailEntity fail) {
                        postFailEvent(16387, fail);
                    }

                    @Override
                    public void onResult(ResultEntity resultEntity) {
                        StartLiveEntity body = parseEntity(resultEntity.getBody(), StartLiveEntity.class);
                        postEvent(new EventWrapper(16386, body));
                    }
                });
    }

    /**
     * Same as startLiveSimple except subtype 6, live mode 1 and the title passed in
     * startLiveCore's description slot. Events are 16386 on success and 16387 on failure.
     */
    public void startLiveWithTitle(final int userId, String loginName, String pic, String anchorIntro,
                                   String title, String pushContent) {
        startLiveCore(userId, loginName, pic, anchorIntro, 1, 6, null, null, null,
                title, 1, null, pushContent, null, "", 0, new RequestCallback() {

                    @Override
                    public void onFail(FailEntity fail) {
                        postFailEvent(16387, fail);
                    }

                    @Override
                    public void onResult(ResultEntity resultEntity) {
                        StartLiveEntity body = parseEntity(resultEntity.getBody(), StartLiveEntity.class);
                        postEvent(new EventWrapper(16386, body));
                    }
                });
    }

    /**
     * Decides whether to send face-gift ids with a type 1, subtype 1 start, then keeps
     * HostFaceGiftManager in step with the server's answer. Each capability flag is logged under
     * the FaceGiftManager tag before the decision.
     */
    public void startFaceGiftLive(final int userId, String loginName, String pic, String anchorIntro, String pushContent) {
        boolean hasConfigUnsupportFace = FaceSupportConfigManager.getInstance().isFaceUnsupported();
        Logger.debug("FaceGiftManager"," hasConfigUnsupportFace: "+hasConfigUnsupportFace,null);

        List<Integer> faceGiftIds = null;
        // When configuration marks face gifts unsupported, none of the device or resource checks
        // run. faceGiftIds then stays null, so startLiveCore leaves support_face_gift_list out of
        // the request.
        if(!hasConfigUnsupportFace) {
            boolean isDevicesEnable = FaceGiftResManager.getInstance().isDeviceCapable();
            Logger.debug("FaceGiftManager", " isDevicesEnable: " + isDevicesEnable, null);
            boolean isSupportBefore = FaceGiftResManager.getInstance().isFaceAlignmentEnabled();
            Logger.debug("FaceGiftManager", " isSupportBefore: " + isSupportBefore, null);
            boolean isFaceDectorResReady = FaceGiftResManager.getInstance().isResourcesReady();
            Logger.debug("FaceGiftManager", " isFaceDectorResReady: " + isFaceDectorResReady, null);

            boolean hasConfigSupportFace = FaceSupportConfigManager.getInstance().isFaceSupported();
            Logger.debug("FaceGiftManager", "  hasConfigSupportFace: " + hasConfigSupportFace, null);

            // Both device capability and resource readiness are required, plus either earlier
            // alignment support or configured face support. For example, capable true, ready true,
            // alignment false and config true fetches the ids. Ready false sends no ids whatever
            // the other flags are.
            if (isDevicesEnable && isFaceDectorResReady) {
                if (isSupportBefore || hasConfigSupportFace) {
                    faceGiftIds = HostFaceGiftManager.getInstance().getFaceGiftIds();
                    Logger.debug("FaceGiftManager faceGiftIds: ",faceGiftIds.toString(),null);
                }
            }
        }
        // The remaining arguments match startLiveSimple except subtype 1 and the possibly null
        // face-gift id list.
        startLiveCore(userId, loginName, pic, anchorIntro, 1, 1, null, null, null,
                null, 0, faceGiftIds, pushContent, null, "", 0, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity fail) {
                        // Clearing on failure means that no gift list from an earlier start
                        // survives a failed one. The failure still goes out as event 16387.
                        HostFaceGiftManager.getInstance().clear();
                        postFailEvent(16387, fail);
                    }

                    @Override
                    public void onResult(ResultEntity resultEntity) {
                        StartLiveEntity data = parseEntity(resultEntity.getBody(), StartLiveEntity.class);
                        // A parsed body replaces the manager's gifts with special_gift_list. A
                        // body that fails to parse clears them instead. In both cases event 16386
                        // follows with the same, possibly null, data.
                        if(data!=null){
                            HostFaceGiftManager.getInstance().updateGifts(data.special_gift_list);
                        }else{
                            HostFaceGiftManager.getInstance().clear();
                        }
                        postEvent(new EventWrapper(16386, data));
                    }
                });
    }

    /**
     * Identical to startLiveSimple apart from subtype 5.
     */
    public void startLiveBasic(final int userId, String loginName, String pic, String anchorIntro,
                               String pushContent) {
        startLiveCore(userId, loginName, pic, anchorIntro, 1, 5, null, null, null,
                null, 0, null, pushContent, null, "", 0, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity fail) {
                        postFailEvent(16387, fail);
                    }

                    @Override
                    public void onResult(ResultEntity resultEntity) {
                        StartLiveEntity body = parseEntity(resultEntity.getBody(), StartLiveEntity.class);
                        postEvent(new EventWrapper(16386, body));
                    }
                });
    }

    /**
     * Game start with subtype 2 and live mode 1, carrying description and the given URL. There is
     * no cover picture, and 0 is sent for hasFollow.
     */
    public void startGameLive(final int userId, String loginName, String anchorIntro,
                              String gameType, String gameKey, String gameTitle,
                              String description, String pushContent,
                              List<GameEntity.GameTag> gameTags,String liveUrl) {
        startGameLiveCore(userId, loginName, anchorIntro, 2, gameType, gameKey, gameTitle,
                description, 1, pushContent, gameTags, null, liveUrl, 0);
    }

    /**
     * Game start with subtype 1 and live mode 0, with no description. This is the only start path
     * that can pass a pic and a non-zero hasFollow to startLiveCore.
     */
    public void startGameLiveWithTags(final int userId, String loginName, String anchorIntro,
                                      String gameType, String gameKey, String gameTitle,
                                      String pushContent, List<GameEntity.GameTag> gameTags,
                                      String pic, String playUrl, int hasFollow) {
        startGameLiveCore(userId, loginName, anchorIntro, 1, gameType, gameKey, gameTitle,
                null, 0, pushContent, gameTags, pic, playUrl, hasFollow);
    }

    /**
     * Same arguments as startGameLive except that subtype 1 is used instead of 2.
     */
    public void startGameLiveWithCover(final int userId, String loginName, String anchorIntro,
                                       String gameType, String gameKey, String gameTitle,
                                       String description, String pushContent, List<GameEntity.GameTag> gameTags,
                                       String liveUrl) {
        startGameLiveCore(userId, loginName, anchorIntro, 1, gameType, gameKey, gameTitle,
                description, 1, pushContent, gameTags, null, liveUrl, 0);
    }

    /**
     * Fixes live type 2 and sends no face-gift list, then forwards the game fields to
     * startLiveCore. On success it updates or clears HostFaceGiftManager just as startFaceGiftLive
     * does. Unlike that method, a failure here only posts event 16387 and leaves the manager as it
     * was.
     */
    private void startGameLiveCore(final int userId, String loginName, String anchorIntro,
                                   int liveSubType, String gameType, String gameKey,
                                   String gameTitle, String description, int liveMode,
                                   String pushContent, List<GameEntity.GameTag> gameTags,
                                   String pic, String playUrl, int hasFollow) {
        startLiveCore(userId, loginName, pic, anchorIntro, 2, liveSubType, gameType, gameKey, gameTitle,
                description, liveMode, null, pushContent, gameTags, playUrl, hasFollow, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity fail) {
                        postFailEvent(16387, fail);
                    }

                    @Override
                    public void onResult(ResultEntity resultEntity) {
                        StartLiveEntity data = parseEntity(resultEntity.getBody(), StartLiveEntity.class);
                        if(data!=null){
                            HostFaceGiftManager.getInstance().updateGifts(data.special_gift_list);
                        }else{
                            HostFaceGiftManager.getInstance().clear();
                        }
                        postEvent(new EventWrapper(16386, data));
                    }
                });
    }

    /**
     * Skips startLiveCore and its two-second throttle. It asks the token endpoint for server type
     * "multi_guest" with no channel id and reads the reply as a StartLiveEntity. With an empty
     * base URL the token method returns early, so neither callback method runs.
     */
    public void startMultiGuestLive(int userId, int guestUserId, StartLiveCallback callback) {
        requestAgoraToken(userId, guestUserId, null, "multi_guest", new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                StartLiveEntity body = parseEntity(resultEntity.getBody(), StartLiveEntity.class);
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * Every live start goes through here in a fixed order. First comes the throttle, then the base
     * URL check, then device and capability fields, then the optional JSON lists, and last the GET
     * to the startV2 path. The caller's RequestCallback receives the raw result. Both early exits
     * check it for null before reporting failure.
     */
    private void startLiveCore(int userId,
                               String loginName, String pic,
                               String anchorIntro, int liveType, int liveSubType,
                               String gameType, String gameKey, String gameTitle,
                               String description, int liveMode,
                               List<Integer> supportFaceGiftList, String pushContent,
                               List<GameEntity.GameTag> gameTags, String liveUrl, int hasFollow,
                               RequestCallback callback) {
        // Reject a start request issued less than two seconds after the previous one
        long now = GuestInfoManager.getServerTime();
        // Worked example: if the last accepted start was at 10,000 and now is 11,500, the
        // difference of 1,500 is under 2000. The call fails with -1001 and lastStartLiveTime stays
        // at 10,000. A call at 12,000 then passes, because 2,000 is not under 2000.
        if (now - lastStartLiveTime < 2000L) {
            if (callback != null) {
                callback.onFail(new FailEntity(-1001, "start stream too often"));
            }
            return;
        }
        // The timestamp is recorded before the URL check. A start that then fails for an empty URL
        // still blocks further starts for the next two seconds.
        lastStartLiveTime = now;
        String url = DispatcherUrls.getCloudAcsvrUrl();
        // With no base URL, the failure code is -1 with an empty message, unlike the -1001
        // throttle failure.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail(new FailEntity(-1, ""));
            }
            return;
        }

        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        String osVersion = deviceInfo.getOsVersion();
        String brand = deviceInfo.getBrand();
        String model = deviceInfo.getModel();
        // Brand and model are joined with no separator. Brand "B" and model "M10" therefore give
        // "BM10".
        String deviceModel = brand + model;
        String appVersion = deviceInfo.getAppVersion();
        String network = deviceInfo.getNetworkType();

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("loginname", loginName);
        params.put("pic", pic);
        params.put("anchor_intro", anchorIntro);
        params.put("os_platform", "android");
        params.put("os_version", osVersion);
        params.put("device_model", deviceModel);
        params.put("app_version", appVersion);
        params.put("network", network);
        // These two values are constants sent unchanged with every start request.
        params.put("support_stream_version", String.valueOf(3));
        params.put("support_sei_version", String.valueOf(2));
        params.put("live_type", String.valueOf(liveType));
        params.put("live_subtype", String.valueOf(liveSubType));
        params.put("game_key", gameType);
        params.put("game_type", gameKey);
        params.put("game_title", gameTitle);
        params.put("live_intro", liveUrl);
        params.put("pc_id", description);
        params.put("live_mode", String.valueOf(liveMode));
        params.put("push_content", pushContent);
        int cpuHz = DevicePerformance.getCpuMaxFreqKhz();
        // The maximum CPU frequency in kHz is divided by 1000 with integer division. For example,
        // 2,841,600 becomes "2841".
        params.put("cpu_hz", String.valueOf(cpuHz / 1000));
        long totalMemory = MemoryUtils.getTotalMemory(AppInitHelper.getContext());
        // The product 1024 * 1024 is 1,048,576, and dividing the long total truncates. For
        // example, 3,900,000,000 gives "3719".
        params.put("device_ram", String.valueOf(totalMemory / (1024 * 1024)));
        params.put("cpu_type", MemoryUtils.getCpuType());
        // The hasFollow argument is sent under screen_type. Only startGameLiveWithTags can supply
        // a value other than 0.
        params.put("screen_type", String.valueOf(hasFollow));

        // A null or empty list leaves the key out entirely. Otherwise the ids are written in list
        // order as JSON array text, duplicates included. For example, ids 3 and 7 become "[3,7]".
        if (supportFaceGiftList != null && supportFaceGiftList.size() > 0) {
            JSONArray array = new JSONArray();
            for (Integer code : supportFaceGiftList) {
                array.put(code);
            }
            params.put("support_face_gift_list", array.toString());
        }

        // Only each tag's code goes into the array. Two tags with codes 12 and 40 produce
        // "[12,40]", and a null or empty tag list omits game_tags.
        if (gameTags != null && gameTags.size() > 0) {
            JSONArray array = new JSONArray();
            for (GameEntity.GameTag gameTag : gameTags) {
                array.put(gameTag.code);
            }
            params.put("game_tags", array.toString());
        }

        String agoraAPPID = "";
        if (!TextUtils.isEmpty(agoraAPPID)) {
            params.put("agora_app_id", agoraAPPID);
        }

        // The endpoint path is appended directly to the base URL. The callback is handed on
        // unchanged, so the wrappers above decide how to parse the result and which events to
        // post.
        getWithCommonParams(url + "/nonolive/gappserv/live/startV2", params, callback);
    }

    /**
     * Reports a count for the user, sending belogId under the accessToken key. The parsed
     * AddWatchTimesEntity is posted as 45151, failures are posted as 45152, and an empty base URL
     * posts nothing.
     */
    public void addWatchTimes(String belogId, int userId, long times) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("times", String.valueOf(times));
        params.put("accessToken", belogId);
        getWithCommonParams(url + "/nonolive/gappserv/user/addAppOpenTimesV2", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45152, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                AddWatchTimesEntity body = parseEntity(resultEntity.getBody(), AddWatchTimesEntity.class);
                postEvent(new EventWrapper(45151, body));
            }
        });
    }

    /**
     * Always asks for the "play" server type.
     */
    public void requestPlayServer(int roomId, LiveServerCallback callback) {
        requestLiveServer(roomId, "play", callback);
    }

    /**
     * Sends the server type, the platform and OS version, and the room id under user_id. Both
     * outcomes are tagged with roomId before they reach the callback. With an empty base URL it
     * returns without calling back.
     */
    private void requestLiveServer(final int roomId, String serverType, LiveServerCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String osVersion = new DeviceInfo(AppInitHelper.getContext()).getOsVersion();
        SortedMap params = new SortedMap();
        params.put("live_server_type", serverType);
        params.put("os_platform", "android");
        params.put("os_version", osVersion);
        params.put("user_id", String.valueOf(roomId));
        getWithCommonParams(url + "/nonolive/gappserv/live/liveserver", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (fail != null) {
                    // A null FailEntity is passed through untagged rather than being replaced.
                    fail.obj = roomId;
                }
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                LiveServerEntity body = parseEntity(resultEntity.getBody(), LiveServerEntity.class);
                if (body != null) {
                    // A body that fails to parse reaches onSuccess as null, with no room id
                    // attached.
                    body.roomId = roomId;
                }
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * Sends close_quick as given and posts the parsed StopLiveEntity as 16388, or any failure as
     * 16389. Unlike most methods here, an empty base URL is also reported, as failure -1 through
     * event 16389.
     */
    public void stopLive(final int userId, final int closeQuick) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            postFailEvent(16389, new FailEntity(-1, ""));
            return;
        }
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("close_quick", String.valueOf(closeQuick));
        getWithCommonParams(url + "/nonolive/gappserv/live/stopV2", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(16389, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                StopLiveEntity body = parseEntity(resultEntity.getBody(), StopLiveEntity.class);
                postEvent(new EventWrapper(16388, body));
            }
        });
    }

    /**
     * Normal stop: close_quick is 0.
     */
    public void stopLiveDefault(final int userId) {
        stopLive(userId, 0);
    }

    /**
     * Quick stop: close_quick is 1.
     */
    public void stopLiveQuick(final int userId) {
        stopLive(userId, 1);
    }

    /**
     * Records a share through a given channel. Success calls bindEventBus(45171) without a parsed
     * body, failure posts 45172, and an empty base URL does nothing.
     */
    public void shareLive(String shareId, int shareUserId, int userId, String channel) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("share_id", shareId);
        params.put("share_user_id", String.valueOf(shareUserId));
        params.put("user_id", String.valueOf(userId));
        params.put("channel", channel);
        getWithCommonParams(url + "/nonolive/gappserv/share/sharedV2", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45172, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                bindEventBus(45171);
            }
        });
    }

    /**
     * Collects much the same device and capability fields as startLiveCore, but leaves out network
     * type and applies no throttle. The caller's callback receives the raw result. With an empty
     * base URL the method returns before any request and the callback is never invoked.
     */
    public void requestAgoraToken(int userId, int hostId, String channelId, String requestType, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        String osVersion = deviceInfo.getOsVersion();
        String brand = deviceInfo.getBrand();
        String model = deviceInfo.getModel();
        String deviceModel = brand + model;
        String appVersion = deviceInfo.getAppVersion();

        SortedMap params = new SortedMap();
        params.put("host_id", String.valueOf(userId));
        params.put("user_id", String.valueOf(hostId));
        params.put("os_platform", "android");
        params.put("os_version", osVersion);
        params.put("device_model", deviceModel);
        params.put("app_version", appVersion);
        int cpuHz = DevicePerformance.getCpuMaxFreqKhz();
        params.put("cpu_hz", String.valueOf(cpuHz / 1000));
        long totalMemory = MemoryUtils.getTotalMemory(AppInitHelper.getContext());
        params.put("device_ram", String.valueOf(totalMemory / (1024 * 1024)));
        params.put("cpu_type", MemoryUtils.getCpuType());
        params.put("server_type", requestType);

        // The channel id is added only when it is non-empty, so null and "" both leave the key
        // out.
        if (!TextUtils.isEmpty(channelId)) {
            params.put("argoa_channel_id", channelId);
        }
        String agoraAPPID = "";
        if (!TextUtils.isEmpty(agoraAPPID)) {
            params.put("agora_app_id", agoraAPPID);
        }
        getWithCommonParams(url + "/nonolive/gappserv/live/getArgoaToken", params, callback);
    }

    /**
     * Requests studio entry and reports only through the callback. An empty base URL gives failure
     * -1, and a network failure carries userId in FailEntity.obj.
     */
    public void enterStudio(int userId, String loc, EnterStudioCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail(new FailEntity(-1, ""));
            }
            return;
        }
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("event_loc", loc);
        getWithCommonParams(url + "/nonolive/gappserv/live/enterstudio", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (fail != null) {
                    // Tagging the failure with the user id lets the listener tell which entry
                    // attempt failed.
                    fail.obj = userId;
                }
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                LiveEnterStudioEntity body = parseEntity(resultEntity.getBody(),
                        LiveEnterStudioEntity.class);
                // A body that fails to parse is reported as failure -1, so onSuccess is never
                // given null.
                if (body != null) {
                    if (callback != null) {
                        callback.onSuccess(body);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(new FailEntity(-1, ""));
                    }
                }

            }
        });
    }

    /**
     * Used by enterStudio. onSuccess always receives a non-null entity there.
     */
    public interface EnterStudioCallback {
        void onSuccess(LiveEnterStudioEntity body);

        void onFail(FailEntity fail);
    }

    /**
     * Pages through link friends. The parsed LinkFriendList, possibly null, is posted as 45335,
     * failures as 45336, and an empty base URL sends nothing.
     */
    public void loadFriendsList(int page, int limit) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        getWithCommonParams(url + "/nonolive/gappserv/hostLink/friendsList", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45336, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                LinkFriendList body = parseEntity(resultEntity.getBody(), LinkFriendList.class);
                postEvent(new EventWrapper(45335, body));
            }
        });
    }

    /**
     * Sends guestUserId as organizer_user_id, status as confirm_status and channelId as
     * host_link_id. Success triggers bindEventBus(45339) with no body, and failure posts 45340.
     */
    public void confirmHostLink(int guestUserId, int status, String channelId, HostLinkConfirmCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("organizer_user_id", String.valueOf(guestUserId));
        params.put("confirm_status", String.valueOf(status));
        params.put("host_link_id", channelId);
        getWithCommonParams(url + "/nonolive/gappserv/hostLink/confirm", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45340, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                bindEventBus(45339);
            }
        });
    }

    /**
     * Sends no parameters of its own. The parsed HostLinkConfig, possibly null, goes out as 45341
     * and failures go out as 45342.
     */
    public void loadHostLinkConfig() {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap params = new SortedMap();
        getWithCommonParams(url + "/nonolive/gappserv/hostLink/config/get",
                params, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity fail) {
                        postFailEvent(45342, fail);
                    }

                    @Override
                    public void onResult(ResultEntity resultEntity) {
                        HostLinkConfig entity = parseEntity(resultEntity.getBody(), HostLinkConfig.class);
                        postEvent(new EventWrapper(45341, entity));
                    }
                });
    }

    /**
     * The only method that posts a JSON body. The boolean becomes 1 for reject and 0 otherwise
     * under reject_all_host_link_invite. Success reports onSuccess with no data, and either
     * callback method is skipped when callback is null.
     */
    public void setRejectHostLinkInvite(boolean isReject, final RejectHostLinkCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("reject_all_host_link_invite", isReject ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postJson(url + "/nonolive/gappserv/hostLink/config/set",
                jsonParams.toString(), new RequestCallback() {
                    @Override
                    public void onFail(FailEntity fail) {
                        if(callback != null){
                            callback.onFail(fail);
                        }
                    }

                    @Override
                    public void onResult(ResultEntity resultEntity) {
                        if(callback != null){
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Requests the hourly "receive" ranking for a country and user through the callback. An empty
     * base URL gives failure -1. The parsed GiftRankList, possibly null, goes to onSuccess.
     */
    public void loadCountryRank(int userId, String country, boolean prefixTerm, CountryRankCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail(new FailEntity(-1, ""));
            }
            return;
        }
        SortedMap params = new SortedMap();
        params.put("rank_type", "receive");
        params.put("type", "hour");
        params.put("user_id", String.valueOf(userId));
        params.put("country", country);
        String term = "";
        // true selects the "prefix" term and false selects "this". Nothing else is ever sent under
        // term.
        if (prefixTerm) {
            term = "prefix";
        } else {
            term = "this";
        }
        params.put("term", term);
        getWithCommonParams(url + "/nonolive/gappserv/rank/locationGiftRankV2", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GiftRankList body = parseEntity(resultEntity.getBody(), GiftRankList.class);
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * Used by loadCountryRank. onSuccess may receive null when the body does not parse.
     */
    public interface CountryRankCallback {
        void onSuccess(GiftRankList body);

        void onFail(FailEntity fail);
    }

    /**
     * Sends device storage, CPU type and screen resolution together with the two version numbers,
     * and returns the parsed GiftList through the callback. An empty base URL returns without
     * calling back.
     */
    public void loadGiftFind(int newVer, int oldVer, GiftFindCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/gift/find";
        String requetUrl = url + path;
        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        String storageSize = deviceInfo.getCacheSize();
        String cacheSize = deviceInfo.getDataSize();
        // The two sizes are joined with "/" and every space is removed. For example, "1.2 GB" and
        // "3 GB" become "1.2GB/3GB".
        String memory = (storageSize + "/" + cacheSize).replace(" ", "");
        String cpu = MemoryUtils.getCpuType();
        String resolution = deviceInfo.getScreenResolution();
        SortedMap params = new SortedMap();
        params.put("memory", memory);
        params.put("cpu", cpu);
        params.put("resolution", resolution);
        // Sent as the constant 7 on every request.
        params.put("effect_feature", String.valueOf(7));
        params.put("new_ver", String.valueOf(newVer));
        params.put("old_ver", String.valueOf(oldVer));
        getWithCommonParams(requetUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GiftList body = parseEntity(resultEntity.getBody(), GiftList.class);
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * Used by loadGiftFind. The body passed to onSuccess can be null.
     */
    public interface GiftFindCallback {
        void onSuccess(GiftList body);

        void onFail(FailEntity fail);
    }

    /**
     * Shares the rankV2 path with loadGiftRank, which is the only other caller of that path. The
     * only differences are type "0" and event ids 45219 for success and 45220 for failure.
     */
    public void loadUserGiftRank(int userId, int page, int limit) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/appserv/gift/rankV2";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("type", "0");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45220, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                RankEntity body = parseEntity(resultEntity.getBody(), RankEntity.class);
                postEvent(new EventWrapper(45219, body));
            }
        });
    }

    /**
     * The same request as loadUserGiftRank except type "1", with events 45217 for success and
     * 45218 for failure.
     */
    public void loadGiftRank(int userId, int page, int limit) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/appserv/gift/rankV2";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45218, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                RankEntity body = parseEntity(resultEntity.getBody(), RankEntity.class);
                postEvent(new EventWrapper(45217, body));
            }
        });
    }

    /**
     * Weekly "send" ranking with only page and limit, with no user or country. Results go out as
     * 45305 and failures as 45306.
     */
    public void loadSendRankPage(int page, int limit) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/rank/locationGiftRankV2";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("rank_type", "send");
        params.put("type", "week");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45306, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GiftRankList body = parseEntity(resultEntity.getBody(), GiftRankList.class);
                postEvent(new EventWrapper(45305, body));
            }
        });
    }

    /**
     * Daily counterpart of loadSendRankPage, using events 45303 for success and 45304 for failure.
     */
    public void loadDaySendRank(int page, int limit) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/rank/locationGiftRankV2";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("rank_type", "send");
        params.put("type", "day");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45304, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GiftRankList body = parseEntity(resultEntity.getBody(), GiftRankList.class);
                postEvent(new EventWrapper(45303, body));
            }
        });
    }

    /**
     * Daily "receive" ranking filtered by user and country. Results go out as 45301 and failures
     * as 45302.
     */
    public void loadDayReceiveRank(int userId, String country, int page, int limit) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/rank/locationGiftRankV2";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("rank_type", "receive");
        params.put("type", "day");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("user_id", String.valueOf(userId));
        params.put("country", country);
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45302, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GiftRankList body = parseEntity(resultEntity.getBody(), GiftRankList.class);
                postEvent(new EventWrapper(45301, body));
            }
        });
    }

    /**
     * Weekly counterpart of loadDayReceiveRank, using events 45299 for success and 45300 for
     * failure.
     */
    public void loadWeekReceiveRank(int userId, String country, int page, int limit) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/rank/locationGiftRankV2";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("rank_type", "receive");
        params.put("type", "week");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("user_id", String.valueOf(userId));
        params.put("country", country);
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45300, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GiftRankList body = parseEntity(resultEntity.getBody(), GiftRankList.class);
                postEvent(new EventWrapper(45299, body));
            }
        });
    }

    /**
     * Passes a null callback. loadHostTotalGiftRank reports through events either way.
     */
    public void loadHostTotalRankDefault(int userId, int page, int limit) {
        loadHostTotalGiftRank(userId, page, limit, null);
    }

    /**
     * Sends userId as host_id and parses the reply as GiftRankList_V2, then converts it to the
     * older GiftRankList shape. The callback argument is not used. Results are posted as 45121 and
     * failures as 45122.
     */
    public void loadHostTotalGiftRank(int userId, int page, int limit,
                                      HostTotalRankCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/rank/host/totalGiftRank";
        String requestUrl = url + path;

        SortedMap params = new SortedMap();
        params.put("host_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45122, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GiftRankList_V2 body = parseEntity(resultEntity.getBody(), GiftRankList_V2.class);
                GiftRankList giftRankList = null;
                // When the body does not parse, convert is skipped and event 45121 carries null.
                if (body != null) {
                    giftRankList = body.convert();
                }
                postEvent(new EventWrapper(45121, giftRankList));
            }
        });
    }

    /**
     * Declares no methods, so loadHostTotalGiftRank can only report through its events.
     */
    public interface HostTotalRankCallback {

    }

    /**
     * Sends no parameters beyond what getWithCommonParams adds. The parsed GiftPackListV2 goes out
     * as 45258 and failures as 45259.
     */
    public void loadGiftPackList() {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/user/account";
        // TextUtils.concat here builds the same string that url + path would.
        String requestUrl = TextUtils.concat(url, path).toString();
        SortedMap params = new SortedMap();
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45259, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GiftPackListV2 body = parseEntity(resultEntity.getBody(), GiftPackListV2.class);
                postEvent(new EventWrapper(45258, body));
            }
        });
    }

    /**
     * Passes the raw result straight to the caller's callback without parsing it. An empty base
     * URL skips the request and never calls back.
     */
    public void loadTransferLiveStatus(int userId, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/weex_ws/transferLive/status";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("host_id", String.valueOf(userId));
        getWithCommonParams(requestUrl, params, callback);
    }

    /**
     * Requests the light-up list for the given version pair and returns it through the callback.
     * An empty base URL returns without calling back.
     */
    public void loadLightUpList(int newVer, int oldVer, LightUpListCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/lightUp/list";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("new_ver", String.valueOf(newVer));
        params.put("old_ver", String.valueOf(oldVer));
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                LightUpList body = parseEntity(resultEntity.getBody(), LightUpList.class);
                if(body!=null){
                    // The version field is overwritten with the value from RemoteConfig, replacing
                    // whatever the reply contained, before the body reaches onSuccess.
                    body.version = RemoteConfig.getInstance().getLightUpVersion();
                }
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * Used by loadLightUpList. onSuccess may receive null.
     */
    public interface LightUpListCallback {
        void onSuccess(LightUpList body);

        void onFail(FailEntity fail);
    }

    /**
     * Asks the dispatcher for a socket server, sending the room id, the protocol version fixed at
     * 1, and the region as cluster. The parsed CateSocketServerEntity, possibly null, goes to
     * onSuccess.
     */
    public void loadCateSocketServer(int channelId, String regionName, SocketServerCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/icewolf/interactive/ws/dispatcher";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("room_id", String.valueOf(channelId));
        params.put("protocol_ver", String.valueOf(1));
        params.put("cluster", regionName);
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                CateSocketServerEntity body = parseEntity(resultEntity.getBody(), CateSocketServerEntity.class);
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * Used by loadCateSocketServer. Neither method runs when the base URL is empty.
     */
    public interface SocketServerCallback {
        void onSuccess(CateSocketServerEntity body);

        void onFail(FailEntity fail);
    }

    /**
     * Always asks for page 1 of recommendations for a room. channel_key is added only when playUrl
     * is non-empty.
     */
    public void loadEndRecommend(int channelId, String playUrl, final EndRecommendCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/channel/liveEndRecoV4";
        String requestUrl = url + path;
        SortedMap params = new SortedMap();
        params.put("page", String.valueOf(1));
        params.put("room_id", String.valueOf(channelId));
        if (!TextUtils.isEmpty(playUrl)) {
            params.put("channel_key", playUrl);
        }
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                // A null FailEntity is dropped, so the callback hears nothing in that case.
                if (callback != null && fail != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                // Any exception from parsing or from onSuccess is printed and swallowed. onFail is
                // not called for it.
                try {
                    LiveEndRecommendListV4 body = parseEntity(resultEntity.getBody(), LiveEndRecommendListV4.class);
                    callback.onSuccess(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface EndRecommendCallback {
        void onSuccess(LiveEndRecommendListV4 body);

        void onFail(FailEntity fail);
    }

    /**
     * Reports watch statistics for a room. The fixed fields are always sent, and the optional ones
     * only when they hold a value. The request is fire-and-forget: both handlers below are empty,
     * so neither the result nor a failure reaches the caller.
     */
    public void reportWatchTime(int channelId, String bjMinute, long pTime,
                                long watchTime, List<String> anchorGroups,
                                int liveType, int liveSubType,
                                String channelKey, String gameKey, String gameType,
                                String userRate, String groupId, String unionSource,
                                String liveServer, int transfer_host_id, String view_type) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/user/roomWatchTime";
        String requestUrl = url + path;

        SortedMap params = new SortedMap();
        params.put("room_id", String.valueOf(channelId));
        params.put("bj_minute", bjMinute);
        params.put("p_time", String.valueOf(pTime));
        params.put("watch_time", String.valueOf(watchTime));
        params.put("transfer_host_id", String.valueOf(transfer_host_id));
        params.put("view_type", view_type);
        // The groups are joined with commas, and the trailing comma is removed. For example, ["a",
        // "b"] becomes "a,b". A null or empty list leaves the builder empty.
        StringBuilder sb = new StringBuilder();
        if (anchorGroups != null && anchorGroups.size() > 0) {
            for (int i = 0; i < anchorGroups.size(); i++) {
                sb.append(anchorGroups.get(i));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        String anchor_group = sb.toString();
        // An empty joined string leaves anchor_group out of the request.
        if (CommonUtils.isNotEmpty(anchor_group)) {
            params.put("anchor_group", sb.toString());
        }
        // Both values must be positive for either to be sent. For example, liveType 2 with
        // liveSubType 0 sends neither.
        if (liveType > 0 && liveSubType > 0) {
            params.put("live_type", String.valueOf(liveType));
            params.put("live_subtype", String.valueOf(liveSubType));
        }
        // Each optional string below is added only when CommonUtils.isNotEmpty accepts it, so
        // absent values leave their keys out rather than being sent blank.
        if (CommonUtils.isNotEmpty(channelKey)) {
            params.put("channel_key", channelKey);
        }
        if (CommonUtils.isNotEmpty(gameKey)) {
            params.put("game_key", gameKey);
        }
        if (CommonUtils.isNotEmpty(gameType)) {
            params.put("game_type", gameType);
        }
        if (CommonUtils.isNotEmpty(userRate)) {
            // userRate is sent as line_index, and further down unionSource is sent as line_url and
            // liveServer as protocol.
            params.put("line_index", userRate);
        }

        if (CommonUtils.isNotEmpty(groupId)) {
            params.put("group_id", groupId);
        }

        if (CommonUtils.isNotEmpty(unionSource)) {
            params.put("line_url", unionSource);
        }
        if (CommonUtils.isNotEmpty(liveServer)) {
            params.put("protocol", liveServer);
        }

        getWithCommonParams(requestUrl, params, new RequestCallback() {

            @Override
            public void onFail(FailEntity fail) {

            }

            @Override
            public void onResult(ResultEntity resultEntity) {

            }
        });
    }

    /**
     * Sends the device and capability fields along with the live type, with gameType under
     * live_subtype. The reply is parsed into StartLiveParamsV2. An empty base URL returns without
     * calling back.
     */
    public void loadDefinitionList(int liveType, int gameType, DefinitionListCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/live/getDefinitionList";
        String requestUrl = TextUtils.concat(url, path).toString();
        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        String osVersion = deviceInfo.getOsVersion();
        String brand = deviceInfo.getBrand();
        String model = deviceInfo.getModel();
        String deviceModel = brand + model;
        String appVersion = deviceInfo.getAppVersion();
        String network = deviceInfo.getNetworkType();

        SortedMap params = new SortedMap();
        params.put("os_platform", "android");
        params.put("os_version", osVersion);
        params.put("device_model", deviceModel);
        params.put("app_version", appVersion);
        params.put("network", network);
        params.put("live_type", String.valueOf(liveType));
        params.put("live_subtype", String.valueOf(gameType));
        int cpuHz = DevicePerformance.getCpuMaxFreqKhz();
        params.put("cpu_hz", String.valueOf(cpuHz / 1000));
        long totalMemory = MemoryUtils.getTotalMemory(AppInitHelper.getContext());
        params.put("device_ram", String.valueOf(totalMemory / (1024 * 1024)));
        params.put("cpu_type", MemoryUtils.getCpuType());


        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback != null) {
                    // A null or unsuccessful result becomes failure -1. A body that fromJsonWithAppGson
                    // cannot turn into an entity also becomes -1. With no callback, the response
                    // is not parsed at all.
                    if (resultEntity == null || !resultEntity.isSuccess()) {
                        callback.onFail(new FailEntity(-1, ""));
                    } else {
                        StartLiveParamsV2 entity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), StartLiveParamsV2.class);
                        if (entity != null) {
                            callback.onSuccess(entity);
                        } else {
                            callback.onFail(new FailEntity(-1, ""));
                        }
                    }
                }
            }
        });
    }

    /**
     * Used by loadDefinitionList. onSuccess always receives a non-null entity.
     */
    public interface DefinitionListCallback {
        void onSuccess(StartLiveParamsV2 startLiveParams);

        void onFail(FailEntity fail);
    }

    /**
     * Takes the anchor id from UserSession.getUserId rather than from a parameter, so it always
     * asks about the signed-in user.
     */
    public void loadCumulativeTime(CumulativeTimeCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/live/cumulativeTime";
        String requestUrl = TextUtils.concat(url, path).toString();
        SortedMap params = new SortedMap();
        int userId = UserSession.getUserId();
        params.put("anchor_id", String.valueOf(userId));
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback != null) {
                    // Failure handling matches loadDefinitionList: an unsuccessful or unparsable
                    // reply becomes failure -1, and nothing is parsed when callback is null.
                    if (resultEntity == null || !resultEntity.isSuccess()) {
                        callback.onFail(new FailEntity(-1, ""));
                    } else {
                        HostLiveTimeEntity entity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(),
                                HostLiveTimeEntity.class);
                        if (entity != null) {
                            callback.onSuccess(entity);
                        } else {
                            callback.onFail(new FailEntity(-1, ""));
                        }
                    }
                }
            }
        });
    }

    /**
     * Used by loadCumulativeTime. onSuccess always receives a non-null HostLiveTimeEntity.
     */
    public interface CumulativeTimeCallback {
        void onSuccess(HostLiveTimeEntity hostLiveTime);

        void onFail(FailEntity fail);
    }

    /**
     * Sends only platform, OS version, device model, app version and network type. The reply
     * becomes a SpeedUrlResult.
     */
    public void loadNetworkSpeedUrl(NetworkSpeedCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/live/getNetWorkSpeedAddress";
        String requestUrl = TextUtils.concat(url, path).toString();
        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        String osVersion = deviceInfo.getOsVersion();
        String brand = deviceInfo.getBrand();
        String model = deviceInfo.getModel();
        String deviceModel = brand + model;
        String appVersion = deviceInfo.getAppVersion();
        String network = deviceInfo.getNetworkType();

        SortedMap params = new SortedMap();
        params.put("os_platform", "android");
        params.put("os_version", osVersion);
        params.put("device_model", deviceModel);
        params.put("app_version", appVersion);
        params.put("network", network);

        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null) {
                    callback.onFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (callback != null) {
                    // As in the two methods above, a null, unsuccessful or unparsable result
                    // becomes failure -1 with an empty message.
                    if (resultEntity == null || !resultEntity.isSuccess()) {
                        callback.onFail(new FailEntity(-1, ""));
                    } else {
                        SpeedUrlResult entity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), SpeedUrlResult.class);
                        if (entity != null) {
                            callback.onSuccess(entity);
                        } else {
                            callback.onFail(new FailEntity(-1, ""));
                        }
                    }
                }
            }
        });
    }

    /**
     * Used by loadNetworkSpeedUrl. onSuccess never receives null.
     */
    public interface NetworkSpeedCallback {
        void onSuccess(SpeedUrlResult body);

        void onFail(FailEntity fail);
    }

    /**
     * Declares no methods, and confirmHostLink reports only through events 45339 and 45340.
     */
    public interface HostLinkConfirmCallback {

    }

    /**
     * Used by setRejectHostLinkInvite. onSuccess carries no data, because the reply body is not
     * parsed.
     */
    public interface RejectHostLinkCallback {

        void onFail(FailEntity fail);

        void onSuccess();
    }


    /**
     * Sends anchorId as host_id and passes the raw result to the caller's callback. An empty base
     * URL skips both the request and the callback.
     */
    public void loadPaidMessageConfig(int anchorId,RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/paidMessage/getConfig";
        String requestUrl = url + path;

        SortedMap params = new SortedMap();
        params.put("host_id", String.valueOf(anchorId));

        getWithCommonParams(requestUrl, params, callback);
    }

    /**
     * Sends the room id and hands the unparsed result to the callback. With an empty base URL
     * nothing is sent and the callback is not invoked.
     */
    public void loadStickyMessage(int roomId,RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/paidMessage/getStickyMessage";
        String requestUrl = url + path;

        SortedMap params = new SortedMap();
        params.put("room_id", String.valueOf(roomId));

        getWithCommonParams(requestUrl, params, callback);
    }


    /**
     * Sends the version pair and passes the raw result through unparsed. An empty base URL returns
     * without calling back.
     */
    public void loadRoomActivityEntrance(int newVer, int oldVer, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/gappserv/configure/roomActivityEntrance";
        String requestUrl = url + path;

        SortedMap params = new SortedMap();
        params.put("new_ver", String.valueOf(newVer));
        params.put("old_ver", String.valueOf(oldVer));

        getWithCommonParams(requestUrl, params, callback);
    }

    /**
     * Sends hostId as host_id and the roomId string unchanged as v_id. The raw result goes to the
     * callback, and an empty base URL returns silently.
     */
    public void loadVideoInfo(int hostId,String roomId, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = "/nonolive/videocontent/realtime/getVideoInfo";
        String requestUrl = url + path;

        SortedMap params = new SortedMap();
        params.put("host_id", String.valueOf(hostId));
        params.put("v_id", roomId);

        getWithCommonParams(requestUrl, params, callback);
    }
}
