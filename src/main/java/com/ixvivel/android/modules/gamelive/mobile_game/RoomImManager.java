/*
 * Keeps one room websocket session for the streaming user and turns pushed messages into
 * FloatWindowController calls. connect opens the socket, and its onOpen callback sends the
 * enter-room request; the reply sets the shared connected flag and, on success, posts stats and a
 * second event over EventBus. startConnectionCheck repeats a timer that asks the dispatcher to
 * reconnect while the socket is down, and disconnect stops that timer before closing the socket.
 * dispatchMessage routes each JSON command by its cmd field.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLiveManager;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.liveroom_game.transferroom.cmd.OnTransferLiveEntity;
import com.ixvivel.android.modules.livepusher.socket.SocketSender;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.SocketAddrEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.LoveEntity;
import com.ixvivel.android.websocket.room_im.entity.MessageIdEntity;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;
import com.ixvivel.android.websocket.room_im.entity.OnSubscriptionCmd;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomNoticeEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserInfoEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;
import app.chat.protocol.ResponseCallback;
import app.chat.protocol.RoomStats;
import websocket.RoomSocketClient;
import websocket.RoomSocketManager;
import app.ws.stats.ImWsStatistic;
import app.session.UserSession;
import app.settings.RemoteConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RoomImManager {

    private static class SingletonHolder {
        private static final RoomImManager INSTANCE = new RoomImManager();
    }

    public static RoomImManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True only after the latest enter-room reply had rst 0; reset on each connect and passed
     * along with every reconnect request.
     */
    private boolean connected = false;
    /**
     * Decides whether onLove messages are forwarded; refreshed from the device check on every
     * connect.
     */
    private boolean loveEnabled = false;
    private SocketSender reconnector = new SocketSender();
    /**
     * Non-null while the connection check is scheduled; startConnectionCheck will not start a
     * second one.
     */
    private Timer checkTimer;

    public void disconnect() {
        if (null != checkTimer) {
            // Nulling the timer lets a later startConnectionCheck schedule a fresh one instead of
            // returning early.
            checkTimer.cancel();
            checkTimer = null;
        }
        RoomSocketManager.getInstance().disconnect();
    }

    public void connect(final SocketAddrEntity response) {

        // Does nothing for a null address, an already open socket or a logged-out user, so
        // repeated calls do not open a second session.
        if (null == response) return;
        if (RoomSocketManager.getInstance().isConnected()) return;

        if (!UserSession.isLoggedIn()) return;
        connected = false;

        loveEnabled = DevicePerformance.isDeviceSupported(AppInitHelper.getContext());

        // For example, a socket address W and roomId 42 give the URL W?roomId=42.
        String baseUrl = new StringBuilder().append(response.getWebSocketAddr()).append("?roomId=").append(response.roomId).toString();
        RoomSocketManager.getInstance().connect(baseUrl, response.roomId, response.reconnect, new RoomSocketClient.RoomSocketCallback() {
            @Override
            public void onOpen(int roomId, boolean initiative) {
                // Each socket open triggers the enter-room request, passing on the room id and
                // initiative flag that the socket reports.
                enterRoom(roomId, initiative);
            }

            @Override
            public void onClose(int roomId, boolean initiative, int code, String reason, boolean remote) {
                Logger.error("websocket connect fail: "+ baseUrl);
            }

            @Override
            public void onError(int roomId, boolean initiative, Exception e) {
            }
        });
    }

    // 进入房间
    private void enterRoom(final int roomId, boolean initiative) {
        String name    = UserSession.getLoginName();
        String photo   = UserSession.getAvatar();
        int mFootPrint = UserSession.getAvatarDecorationId();
        int effectId = UserSession.getEnterRoomEffectId();

        ImWsStatistic.onEnterRoomStart( roomId );
        // The invisible-entry setting defaults to false when it has never been saved.
        final boolean isInvisibleEnter = (boolean) PrefsProvider.getSettingPrefs()
                .getValue(AppInitHelper.getContext(), "LIVE_SELF_ENTER_INVISIBLE_KEY", false);
        RoomSocketManager.getInstance().sendEnterRoom(roomId, name, photo, initiative, 0, mFootPrint, effectId, false, false, isInvisibleEnter, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject body) {
                int rst = body.optInt("rst");
                String desc = body.optString("desc");
                ImWsStatistic.onEnterRoomEnd( roomId, rst, desc );
                // Any nonzero rst leaves connected false, so the next reconnect request reports
                // the entry as failed.
                connected = (rst == 0);
                if (connected) {
                    // On success the socket is marked connected first, then the parsed room stats
                    // and a second event are posted over EventBus in that order.
                    RoomSocketManager.getInstance().markConnected();
                    RoomStats stats = RoomStats.parse(body);
                    EventBus.getDefault().post(new EventWrapper<>(49160, stats));
                    EventBus.getDefault().post(new EventWrapper(49154));
                } else {
                    // Only rst -500 closes the socket; other failures leave it open without
                    // entering the room.
                    if (rst == -500) {
                        RoomSocketManager.getInstance().disconnect();
                    }
                }
            }
        });
    }

    public void startConnectionCheck() {

        // Returns at once if a check is already running, so repeated calls keep a single timer.
        if (null != checkTimer) return;

        // The remote reconnect interval serves as both the first delay and the repeat period, in
        // milliseconds as Timer expects.
        final long time = RemoteConfig.getInstance().getReconnTime();
        checkTimer = new Timer("Timer-CheckIMSocketConnection");
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread and only requests a reconnect while the socket is
                // down, sending the user id, the cluster and whether the last entry succeeded.
                if (!RoomSocketManager.getInstance().isConnected()) {
                    Logger.warn("WebSocket", "reconnect from dispatcher, roomId: " + UserSession.getUserId(), null);
                    reconnector.sendMessage(UserSession.getUserId(), DispatcherUrls.getCluster(), connected);
                }
            }
        }, time, time);
    }

    public void dispatchMessage(JSONObject jsonObj) {
        String cmd = jsonObj.optString("cmd");

        if ("onAdd".equalsIgnoreCase(cmd)) {
            EnterRoomMessage mgr = EnterRoomMessage.fromJson(jsonObj);
            FloatWindowController.getInstance().onRoomInfo(mgr);

        } else if ("onChat".equalsIgnoreCase(cmd)) {
            TtsChatEntity chatEntity = TtsChatEntity.fromJson(jsonObj);
            if (chatEntity != null) {
                if (chatEntity.isNotIgnored()) {
                    FloatWindowController.getInstance().onChatMessage(chatEntity);
                }
            }

        } else if ("onGift".equalsIgnoreCase(cmd)) {
            GiftEntity entity = GiftEntity.fromJson(jsonObj);
            FloatWindowController.getInstance().onMicState(entity);

        } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
            PayChatEntity entity = PayChatEntity.fromJson(jsonObj);
            if (null != entity) {
                FloatWindowController.getInstance().onTopic(entity);
            }

        } else if ("onLove".equalsIgnoreCase(cmd)) {
            // On devices that fail the performance check, onLove messages are dropped before
            // parsing.
            if (loveEnabled) {
                LoveEntity entity = LoveEntity.fromJson(jsonObj);
                FloatWindowController.getInstance().onRoomEvent(entity);
            }

        } else if ("onForceExit".equalsIgnoreCase(cmd)) {
            // A forced exit stops the connection check and closes the socket, but does not stop
            // the stream.
            disconnect();

        } else if ("onBroadcast".equalsIgnoreCase(cmd)) {
            RoomNoticeEntity entity = RoomNoticeEntity.fromJson(jsonObj);

            UserEntity user = UserSession.getCurrentUser();
            // The user's details are appended only to http or https click links, and only when
            // both the session user and the parsed notice exist.
            if (null != user && null != entity && URLUtil.isNetworkUrl(entity.clickLink)) {
                StringBuilder sb = new StringBuilder();
                sb.append(entity.clickLink);
                // The separator depends on whether a query already exists: a link ending in ?x=1
                // becomes ?x=1&host_id=7&host_name=…, and a link without one gets ?host_id=7&….
                if (entity.clickLink.contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                sb.append("host_id=").append(user.user_id).append("&host_name=");
                sb.append(Uri.encode(user.loginname)).append("&host_avatar=");
                sb.append(Uri.encode(user.avatar)).append("&host_level=");
                sb.append(user.level);
                entity.clickLink = sb.toString();
            }

            // The notice is forwarded even when the link was left unchanged or the entity is null.
            FloatWindowController.getInstance().onGift(entity);

        } else if ("onBroadcastV2".equalsIgnoreCase(cmd)) {
            OnBroadcastEntityV2 entity = OnBroadcastEntityV2.fromJson(jsonObj);
            FloatWindowController.getInstance().onGuard(entity);

        } else if ("onGoldboxWinCoinsV2".equalsIgnoreCase(cmd)) {
            GoldBoxWinEntity entity = GoldBoxWinEntity.fromJson(jsonObj);
            FloatWindowController.getInstance().onNotice(entity);

        } else if ("notifyLevelTaskLuckyUsers".equalsIgnoreCase(cmd)) {
            MonthBoxWinMessage entity = MonthBoxWinMessage.fromJson(jsonObj);
            FloatWindowController.getInstance().onMonthTask(entity);
        } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
            String runCmd = jsonObj.optString("runCmd");
            int runType = jsonObj.optInt("type");
            JSONObject runBodyJObj = jsonObj.optJSONObject("runBody");
            // Every runCmdNotify branch needs a runBody object; without one the message is ignored
            // entirely.
            if (null != runBodyJObj) {
                if ("on_host_followed".equals(runCmd) && runType == 3) {
                    RoomUserInfoEntity entity = RoomUserInfoEntity.fromJson(runBodyJObj);
                    // Follow notices are shown only when the parsed room id equals the session
                    // user id.
                    if (entity.roomId == UserSession.getUserId()) {
                        FloatWindowController.getInstance().onPk(entity);
                    }

                } else if ("on_host_forbidden_live".equals(runCmd) && runType == 3) {
                    // This room id comes from the outer message, not from runBody; when it
                    // matches, the socket is closed and the stream service stopped.
                    int roomId = jsonObj.optInt("room_id");
                    if (roomId == UserSession.getUserId()) {
                        disconnect();
                        GameLiveService.stopStream(AppInitHelper.getContext());
                    }
                } else if ("on_system_notice".equals(runCmd) && runType == 3) {
                    OnBroadCastCmd broadCastCmd = OnBroadCastCmd.fromJson(runBodyJObj);
                    // Only type 1000 notices whose room id matches the session user id are shown.
                    if (null != broadCastCmd && broadCastCmd.type == 1000 && broadCastCmd.room_id == UserSession.getUserId()) {
                        // With no icon the notice is shown at once; otherwise it waits for the
                        // image load, whose callback shows it with or without the bitmap.
                        if (TextUtils.isEmpty(broadCastCmd.icon)) {
                            FloatWindowController.getInstance().onBroadcast(broadCastCmd);

                        } else {
                            AppInitHelper.getImageLoader().loadImage(broadCastCmd.icon, new BroadcastIconCallback(this, broadCastCmd));
                        }
                    }
                } else if ("on_subscription_notification".equals(runCmd) &&
                           runType == 3) {

                    OnSubscriptionCmd onSubscriptionCmd = OnSubscriptionCmd.fromJson(runBodyJObj);
                    FloatWindowController.getInstance().onSubscription(onSubscriptionCmd);
                } else if ("on_transfer_live_start".equals(runCmd)) {
                    OnTransferLiveEntity entity = CommonUtils.fromJson(runBodyJObj.toString(), OnTransferLiveEntity.class);
                    if(null != entity) {
                        PcGameLiveManager.getInstance().clearAsync();
                    }
                }
            }

        } else if("onRecallMsg".equalsIgnoreCase(cmd)) {
            // A recall is forwarded by message id only when the id entity parses.
            MessageIdEntity entity = MessageIdEntity.fromJson(jsonObj);
            if(null != entity){
                FloatWindowController.getInstance().showText(entity.msgId);
            }

        }
    }
}
