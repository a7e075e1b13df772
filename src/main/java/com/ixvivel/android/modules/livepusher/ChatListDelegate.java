/*
 * Drives the public chat list of the live pusher screen. It owns a ChatListViewManager built in
 * bindView, sizes the chat containers, and turns event-bus events into socket connects,
 * disconnects and chat entries. Event 45135 opens the room socket through RoomSocketManager. Event
 * 49153 carries a JSON socket message whose "cmd" field picks the entity to parse and the
 * ChatListViewManager method that shows it. enterLiveRoom sends the enter-room request and, on
 * success, marks the socket connected and posts room stats. bindView must run before any event
 * touches publicChatController, and unbindView cancels the reconnect timer and disconnects.
 */
package com.ixvivel.android.modules.livepusher;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.utils.LayoutSizeUtils;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.modules.livepusher.socket.SocketSender;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.liveroom.publicchat.ChatListViewManager;
import com.ixvivel.android.protocols.entity.SocketAddrEntity;
import com.ixvivel.android.websocket.room_im.entity.ChatMessageEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.ForbidChatEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.GuestGiftEntity;
import com.ixvivel.android.websocket.room_im.entity.LoveEntity;
import com.ixvivel.android.websocket.room_im.entity.MessageIdEntity;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;
import com.ixvivel.android.websocket.room_im.entity.OnSubscriptionCmd;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomNoticeEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserInfoEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import app.session.UserSession;
import app.settings.RemoteConfig;
import app.chat.protocol.ResponseCallback;
import app.chat.protocol.RoomStats;
import websocket.RoomSocketManager;
import app.ws.stats.ImWsStatistic;
import app.log.Logger;
import app.prefs.PrefsProvider;

import java.util.Timer;

import org.json.JSONObject;

public class ChatListDelegate extends BaseLivePusherDelegate {
    @BindView(R.id.public_chat_view_layout)
    View publicChatViewLayout;
    @BindView(R.id.placeholder_chat_view_layout)
    View publicChatViewHolder;
    @BindView(R.id.public_chat_view)
    RecyclerView publicChatView;
    @BindView(R.id.iv_more_chat_msg_down)
    View ivMoreMsgDown;
    @BindView(R.id.container_font)
    View fontBtn;

    /**
     * Created in bindView. Many event branches call it without a null check, so they rely on
     * bindView having run first.
     */
    ChatListViewManager publicChatController;

    SocketSender socketSender = new SocketSender();

    /**
     * Runs ReconnectTask every getReconnTime() milliseconds. It is created once in bindView, and
     * stopCheckConnection cancels it and sets it to null.
     */
    private Timer checkSocketTimer;
    /**
     * Set from each enter-room response: true only when rst is 0.
     */
    boolean enterSuccess = false;
    /**
     * Passed as the land flag to resetPublicChatContainerSize in bindView.
     */
    private boolean isHost;
    /**
     * Read from DevicePerformance in bindView; onLove messages are dropped while it is false.
     */
    private boolean loveEnabled;

    public ChatListDelegate(final BaseActivity activity, boolean ishost) {
        super(activity);
        isHost = ishost;
    }

    /**
     * Sets the height of both the chat layout and its placeholder to the size
     * LayoutSizeUtils.getDialogWidth returns for the land flag. The flag only chooses the size;
     * isLandscape() decides whether it is applied at all. Any exception, such as layout params
     * that are not RelativeLayout params, is swallowed and the rest of the resize is skipped.
     */
    private void resetPublicChatContainerSize(boolean land){
        try {
            int needWidth = LayoutSizeUtils.getDialogWidth(land);
            if(null != publicChatViewLayout && !isLandscape()){
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publicChatViewLayout
                        .getLayoutParams();
                layoutParams.height = needWidth ;
                publicChatViewLayout.setLayoutParams(layoutParams);
            }
            if(null != publicChatViewHolder && !isLandscape()){
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publicChatViewHolder
                        .getLayoutParams();
                layoutParams.height = needWidth;
                publicChatViewHolder.setLayoutParams(layoutParams);
            }
            Logger.debug("dq push resetPublicChatContainerSize ="+needWidth);
        } catch (Exception e) {
        }
    }
    /**
     *  断开socket
     */
    public void disconnectIm(boolean needReconn) {
        RoomSocketManager.getInstance().disconnect();
        if (needReconn) {
            publicChatController.clearAll();
        }
    }

    /**
     * Disconnects first, then cancels the timer. The field is set to null because a cancelled
     * java.util.Timer cannot take new tasks, and the null lets bindView schedule a fresh one.
     */
    public void stopCheckConnection(boolean needReconnect) {
        disconnectIm(needReconnect);
        if (this.checkSocketTimer != null) {
            this.checkSocketTimer.cancel();
            this.checkSocketTimer = null;
        }
    }

    @Override
    public void unbindView() {
        // Stops the socket and the timer before the base class releases the bound views.
        stopCheckConnection(false);
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(final EventWrapper wrap) {
        if(wrap==null){
            return;
        }
        int ev = wrap.getEventCode();
        if(ev == 45135 ){
            SocketAddrEntity socketAddr = (SocketAddrEntity)wrap.getData();
            // Connects only if the payload is present, no socket is already connected, the user is
            // logged in and the activity is active, so a repeated address event does not open a
            // second connection. The URL is the socket address plus a roomId query; for example,
            // address A and room 42 give A?roomId=42.
            if ((socketAddr != null) && !RoomSocketManager.getInstance().isConnected() && UserSession.isLoggedIn() && isActivityActive()) {
                String wsAddr = new StringBuilder()
                        .append(socketAddr.getWebSocketAddr())
                        .append("?roomId=")
                        .append(socketAddr.roomId)
                        .toString();
                RoomSocketManager.getInstance().connect(wsAddr, socketAddr.roomId, socketAddr.reconnect, new WebSocketConnectListener(this, wsAddr));
            }
        }else if (ev == 49153) {
            JSONObject jsonObject = (JSONObject)wrap.getData();
            String cmd = jsonObject.optString("cmd");
            if ("onAdd".equalsIgnoreCase(cmd)) {
                EnterRoomMessage entersRoomEntity = EnterRoomMessage.fromJson(jsonObject);
                // An enter message goes into both the filtered list and the main barrage list.
                publicChatController.addFilteredBarrage(entersRoomEntity);
                publicChatController.addBarrage(entersRoomEntity);
            } else if ("onChat".equalsIgnoreCase(cmd)) {
                TtsChatEntity ttsChatEntity = TtsChatEntity.fromJson(jsonObject);
                // A chat is shown only when parsing succeeded and isNotIgnored() is true. It is
                // read aloud only when TTS auto-read and TTS are both enabled.
                if (ttsChatEntity != null && ttsChatEntity.isNotIgnored()) {
                    publicChatController.addSubscribeMessage(ttsChatEntity);
                    if (TtsManager.getInstance().isAutoRead() && TtsManager.getInstance().isEnabled()) {
                        TtsManager.getInstance().speakChat(ttsChatEntity);
                    }
                }
            } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                PayChatEntity payChatEntity = PayChatEntity.fromJson(jsonObject);
                if (payChatEntity != null) {
                    publicChatController.addRichMessage(payChatEntity);
                }
                if (TtsManager.getInstance().isAutoRead() && TtsManager.getInstance().isEnabled()) {
                     TtsManager.getInstance().speakEvent(payChatEntity);
                }
            } else if ("onGift".equalsIgnoreCase(cmd)) {
                GiftEntity giftEntity = GiftEntity.fromJson(jsonObject);
                publicChatController.addGiftMessage(giftEntity);
            } else if ("onGuestGift".equalsIgnoreCase(cmd)) {
                GuestGiftEntity giftEntity = GuestGiftEntity.fromJson(jsonObject);
                publicChatController.addGiftBroadcast(giftEntity);
            } else if ("onLove".equalsIgnoreCase(cmd)) {
                if (loveEnabled) {
                    LoveEntity loveEntity = LoveEntity.fromJson(jsonObject);
                    publicChatController.addLightUpMessage(loveEntity);
                }
            }  else if ("onForceExit".equalsIgnoreCase(cmd)) {
                // Force exit stops the socket and the reconnect timer without clearing the list,
                // then tells the user with a long toast.
                stopCheckConnection(false);
                ToastUtils.showToast(getActivity(), R.string.liveroom_socket_force_exit, Toast.LENGTH_LONG);
            }else if ("onBroadcast".equalsIgnoreCase(cmd)) {
                RoomNoticeEntity roomNoticeEntity = RoomNoticeEntity.fromJson(jsonObject);
                // 链接追加主播信息
                UserEntity user = UserSession.getCurrentUser();
                // Only http or https links, as URLUtil.isNetworkUrl checks, are changed. The link
                // gets the current user's id, encoded login name, encoded avatar and level
                // appended, joined with & if it already has a query and with ? otherwise. For
                // example, a link with no query for user 7 at level 3 ends in
                // ?host_id=7&host_name=…&host_avatar=…&host_level=3.
                if (user != null && roomNoticeEntity != null && URLUtil.isNetworkUrl(roomNoticeEntity.clickLink)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(roomNoticeEntity.clickLink);
                    if (roomNoticeEntity.clickLink.contains("?")) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                    }
                    builder.append("host_id=");
                    builder.append(user.user_id);
                    builder.append("&host_name=");
                    builder.append(Uri.encode(user.loginname));
                    builder.append("&host_avatar=");
                    builder.append(Uri.encode(user.avatar));
                    builder.append("&host_level=");
                    roomNoticeEntity.clickLink = builder.append(user.level).toString();
                }
                publicChatController.addRoomEvent(roomNoticeEntity);
                // Every onBroadcast pauses TTS, even when the notice could not be parsed; the
                // pause is cleared again in bindView.
                TtsManager.getInstance().setPaused(true);
            }else if ("onBroadcastV2".equalsIgnoreCase(cmd)) {
                OnBroadcastEntityV2 broadcastEntity = OnBroadcastEntityV2.fromJson(jsonObject);
                publicChatController.addNoticeMessage(broadcastEntity);
            } else if("onGoldboxWinCoinsV2".equalsIgnoreCase(cmd)){
                GoldBoxWinEntity boxEntity=GoldBoxWinEntity.fromJson(jsonObject);
                publicChatController.addLevelUpMessage(boxEntity);
            } else if ("notifyLevelTaskLuckyUsers".equalsIgnoreCase(cmd)) {
                MonthBoxWinMessage message = MonthBoxWinMessage.fromJson(jsonObject);
                publicChatController.addTaskMessage(message);
            } else if ("onBarrage".equalsIgnoreCase(cmd)) {
                ChatMessageEntity entity = ChatMessageEntity.fromJson(jsonObject);
                publicChatController.addSubscribeNotice(entity);
            } else if ("onForbidden".equalsIgnoreCase(cmd)) {
                ForbidChatEntity forbidChatEntity = ForbidChatEntity.fromJson(jsonObject);
                publicChatController.addJoinMessage(forbidChatEntity);
            } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {
                RoomUserEntity roomUserEntity = RoomUserEntity.fromJson(jsonObject);
                publicChatController.addLeaveMessage(roomUserEntity);
            } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                // Each handled runCmd also requires type 3, and nothing happens when runBody is
                // missing.
                String runCmd = jsonObject.optString("runCmd");
                int type = jsonObject.optInt("type");
                JSONObject objData = jsonObject.optJSONObject("runBody");
                if (objData != null) {
                    if ("on_host_followed".equals(runCmd) && type == 3) {
                        RoomUserInfoEntity roomUserInfoEntity = RoomUserInfoEntity.fromJson(objData);
                        // The follow notice is shown only when it targets the logged-in user.
                        if (roomUserInfoEntity.userId == UserSession.getUserId()) {
                            publicChatController.addBanMessage(roomUserInfoEntity);
                        }
                    } else if ("on_system_notice".equals(runCmd) && type == 3) {
                        OnBroadCastCmd onBroadCastCmd = OnBroadCastCmd.fromJson(objData);
                        // Only type 1000 notices whose room_id equals the logged-in user's id are
                        // shown. With an icon, the icon is loaded and the notice is handed to
                        // CoverImageLoadListener; without one, it is added directly.
                        if (onBroadCastCmd != null && onBroadCastCmd.type == 1000 && onBroadCastCmd.room_id == UserSession.getUserId()) {
                            if (!TextUtils.isEmpty(onBroadCastCmd.icon)) {
                                final OnBroadCastCmd onBroadCastCmdFinal = onBroadCastCmd;
                                ImageLoader.getInstance()
                                        .loadImage(onBroadCastCmdFinal.icon, new CoverImageLoadListener(this, onBroadCastCmdFinal));
                            } else {
                                if (publicChatController != null) {
                                    publicChatController.addBroadcast(onBroadCastCmd);
                                }
                            }
                        }
                    } else if ("on_subscription_notification".equals(runCmd) && type == 3) {
                        final OnSubscriptionCmd onSubscriptionCmd = OnSubscriptionCmd.fromJson(objData);
                        if (publicChatController != null) {
                            publicChatController.addSubscription(onSubscriptionCmd);
                        }
                    }
                }
            } else if ("onRecallMsg".equalsIgnoreCase(cmd)){
                MessageIdEntity messageIdEntity = MessageIdEntity.fromJson(jsonObject);
                if (messageIdEntity != null && publicChatController != null){
                    // A recall removes the message with the given msgId from the list.
                    publicChatController.removeByUser(messageIdEntity.msgId);
                }
            }
        }else if (ev == 49156) {
            GiftEntity gift = (GiftEntity)wrap.getData();
            // A gift posted as an event goes to the same gift list as onGift socket messages.
            publicChatController.addGiftMessage(gift);
        } else if (ev == 8212) {
            // Pending chat entries are flushed before the resize. The Boolean payload is the land
            // flag.
            publicChatController.tryFlush();
            Boolean isLand = (Boolean)wrap.getData();
            resetPublicChatContainerSize(isLand);
        } else if (ev == 8207) {
            // Disconnects, clears the list and stops the reconnect timer.
            stopCheckConnection(true);
        }else if(ev == 16402){
            // Codes 16402 and 16401 resize with the land flag false and true respectively.
            resetPublicChatContainerSize(false);
        }else if(ev == 16401){
            resetPublicChatContainerSize(true);
        }else if (ev == 8359) {
            if (isActivityActive() && publicChatController != null) {
                // An arg1 of 1 asks for the watch state to be shown as top text.
                boolean showAsTopText = (wrap.arg1 == 1);
                publicChatController.updateWatchState((String)wrap.getData(), showAsTopText);
            }
        } else if (ev == 16458) {
            if (isActivityActive() && publicChatController != null) {
                // With auto-read on, the header is reset to an empty reason; otherwise only the
                // adapter is refreshed.
                if (TtsManager.getInstance().isAutoRead()) {
                    publicChatController.updateHeader("");
                } else {
                    publicChatController.notifyAdapterChanged();
                }
            }

        } else if (ev == 8344) {
            if (isActivityActive() && publicChatController != null) {
                // The header reason from the payload is shown only while auto-read is on.
                if (TtsManager.getInstance().isAutoRead()) {
                    String reason = (String)wrap.getData();
                    publicChatController.updateHeader(reason);
                }
            }
        }
    }

    /**
     * Sends the enter-room request with the user's name, avatar, decoration id, effect id and the
     * stored invisible-entry setting, and records start and end with ImWsStatistic. The response's
     * rst decides the outcome. A value of 0 marks the socket connected, dispatches the parsed
     * RoomStats and posts event 49154. A value of -500 disconnects without clearing the list. Any
     * other value only leaves enterSuccess false.
     */
    void enterLiveRoom(final int roomId, boolean isReconnect) {
        String nickname = UserSession.getLoginName();
        String iconUrl = UserSession.getAvatar();
        int chatBubbleId = UserSession.getAvatarDecorationId();
        int enterRoomEffectId = UserSession.getEnterRoomEffectId();
        ImWsStatistic.onEnterRoomStart(roomId);

        // 读取 隐身进场 设置状态
        boolean isInvisible = (Boolean) PrefsProvider.getSettingPrefs().get(getActivity(), "LIVE_SELF_ENTER_INVISIBLE_KEY", false);

        RoomSocketManager.getInstance().sendEnterRoom(roomId, nickname, iconUrl, isReconnect, 0, chatBubbleId, enterRoomEffectId, false, false, isInvisible, new ResponseCallback() {
            @Override
            public void onResponse(final JSONObject response) {
                int rst = response.optInt("rst");
                ImWsStatistic.onEnterRoomEnd(roomId, rst, response.optString("desc"));
                enterSuccess = (rst == 0);
                if (rst == 0) {
                    RoomSocketManager.getInstance().markConnected();
                    dispatchEvent(RoomStats.parse(response));
                    postEventId(49154);
                } else if (rst == -500) {
                    disconnectIm(false);
                }
            }
        });
    }

    @Override
    public void bindView(final View view) {
        // Order matters: super binds the views first, then the controller is built from them, then
        // the timer, font button, sizing and TTS setup follow.
        super.bindView(view);
        loveEnabled = DevicePerformance.isDeviceSupported(getActivity());
        publicChatController = ChatListViewManager.createSimple(
                getActivity(), publicChatView, ivMoreMsgDown);

        // The guard keeps one timer per bind. The first run comes after one full interval; an
        // interval of 5000 runs ReconnectTask at 5 s, 10 s and so on.
        if (this.checkSocketTimer == null) {
            long checkSocketTimerInterval = RemoteConfig.getInstance().getReconnTime();
            this.checkSocketTimer = new Timer("Timer-CheckIMSocketConnection");
            this.checkSocketTimer.schedule(new ReconnectTask(this),
                    checkSocketTimerInterval, checkSocketTimerInterval);
        }

        if (fontBtn != null) {
            // The font button refreshes the chat style and posts event 16417.
            fontBtn.setOnClickListener(v -> {
                publicChatController.refreshStyle();
                postEventId(16417);
            });
        }
        resetPublicChatContainerSize(isHost);

        // Auto-read follows the stored push setting, the listening id becomes the logged-in user,
        // and any pause left by an earlier onBroadcast is cleared.
        TtsManager.getInstance().setAutoRead(
                GameLiveCache.isPushAutoRead(getActivity()));
        TtsManager.getInstance().setListeningUserId(UserSession.getUserId());
        TtsManager.getInstance().setPaused(false);
    }
}
