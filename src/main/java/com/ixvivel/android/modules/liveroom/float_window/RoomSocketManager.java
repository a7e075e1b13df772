/*
 * Keeps one live room's IM websocket connected and turns its traffic into chat-list entries,
 * text-to-speech and stream switches. A socket address arrives as bus event 45135, connectSocket
 * opens the websocket for roomId, and onOpen sends an enter-room request whose StartSocketCallback
 * sets enterRoomSucceeded, enteredRoomId and socketInfo. A repeating timer asks for a new address
 * while neither a connection nor a connect attempt exists. onSocketMessage drops everything until
 * entry succeeds, then parses each cmd into an entity and hands it to publicChatHandler,
 * TtsManager or FloatWindowManager. Page state, shield settings and ignoreSocketEvents decide
 * which events and messages take effect.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import app.util.CommonUtils;
import com.pribevel.subscribe.SubscribeManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.appstate.AppForegroundTracker;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.enterroom.LiveRoomEnterController;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.liveroom.publicchat.ChatListViewManager;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager.ShieldRecordParam;
import com.ixvivel.android.modules.liveroom_game.transferroom.cmd.OnTransferLiveEntity;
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

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.RoomStats;
import websocket.RoomSocketClient;
import websocket.RoomSocketClient.RoomSocketCallback;
import app.ws.stats.ImWsStatistic;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播间IM socket的连接管理与消息分发。
 */
public class RoomSocketManager {

    /**
     * Last address from event 45135 or setSocketAddr. connectSocket needs it non-null with a
     * non-zero roomId, and onPageStateChanged only reconnects when its roomId equals roomId.
     */
    private SocketAddrEntity socketAddr;
    /**
     * Parsed from a successful enter-room response by StartSocketCallback and cleared on every
     * open. Its admin value drives isSocketInitialized (1) and isSocketConnected (2).
     */
    RoomStats socketInfo;
    /**
     * Cluster sent with each address request. It is refreshed from liveRoomInfo's user in
     * getHostCluster or from event 45316.
     */
    private String hostCluster;
    /**
     * Room the page wants to be in. It doubles as the host's user id, since the 45316 handler
     * compares the host's user_id with it. reset sets it to 0.
     */
    int roomId;

    /**
     * The only timer allowed to act. Running tasks compare their own timer with this field, so a
     * replaced or cancelled timer does nothing.
     */
    private Timer checkTimer;
    /**
     * Asks for a socket address; requestSocketAddress and the room-mismatch branch of onOpen call
     * it.
     */
    private LiveRoomEnterController socketAddressRequester = new LiveRoomEnterController();

    private RoomState liveRoomInfo;


    /**
     * True from the start of connectSocket until onOpen, onError, onClose, stopSocket or
     * clearMessages. While true, no second connect starts and the timer requests no address.
     * Socket callbacks and the timer thread both touch it.
     */
    private volatile boolean socketConnecting = false;

    /**
     * Copied from the shield record by applyShieldSettings. Of these flags, only shieldAutoRead is
     * read again here, where it gates text-to-speech.
     */
    private boolean shieldEnterRoomMessage;
    private boolean shieldGiftMessage;
    private boolean shieldFollowedMessage;
    private boolean shieldAutoRead;
    private boolean shieldSubscription;
    private boolean shieldPayMessage;
    private boolean shieldGuestMessage;

    /**
     * Set true only by StartSocketCallback on rst 0, and reset on every open, reset, releaseSocket
     * and clearConnectInfo. onSocketMessage ignores all messages while it is false, and it becomes
     * the reconnect flag for address requests.
     */
    boolean enterRoomSucceeded = false;
    /**
     * Room of the last successful entry. A new address for this same room skips the reconnect in
     * the 45135 handler.
     */
    int enteredRoomId;
    public int messageCount;
    public int giftCount;
    public boolean floatWindowShown;
    /**
     * Comes from the device check. onLove messages reach the chat list only when it is true, and
     * reset recomputes it.
     */
    private boolean loveEnabled = false;
    /**
     * While true, onEventReceived drops every event and connectSocket refuses to connect.
     * clearMessages, reset and onPageStateChanged clear it.
     */
    private boolean ignoreSocketEvents = false;

    ChatListViewManager publicChatHandler = new ChatListViewManager();
    /**
     * Last value given to onPageStateChanged. 2 applies the full shield settings and allows
     * text-to-speech. 1 blocks transfer-live switching and realtime playback handling.
     */
    private int pageState;
    /**
     * Address requests since the last 45135 event. requestSocketAddress cancels the timer once it
     * passes 30.
     */
    private volatile int addressRetryCount = 0;


    /**
     * Runs once, from SingletonHolder. Registration keeps the instance subscribed for as long as
     * the process lives, since nothing here unregisters it.
     */
    RoomSocketManager() {
        loveEnabled = DevicePerformance.isDeviceSupported(AppInitHelper.getContext());
        publicChatHandler.setPendingMode(true);
        // The socket address (45135) and the room's other events reach onEventReceived by the bus.
        EventBus.getDefault().register(this);
    }

    /**
     * The instance is built when SingletonHolder is first loaded, so every caller shares one
     * manager and one socket state.
     */
    public static RoomSocketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Disconnects the shared websocket client unless GameLiveService.streamer() is true. With
     * needClearAllMessage it also posts 8307, which comes back to onEventReceived and runs
     * clearMessages. socketConnecting is always reset, so a later connect or address request can
     * proceed.
     */
    void stopSocket(boolean needClearAllMessage) {
        Logger.debug("dq-socket stopSocket clearList=" + needClearAllMessage, new Object[0]);
        if (!GameLiveService.streamer()) {
            websocket.RoomSocketManager.getInstance().disconnect();
        }

        if (needClearAllMessage) {
            EventBus.getDefault().post(new EventWrapper(8307));
        }

        socketConnecting = false;
    }

    /**
     * Prefers the cluster of liveRoomInfo's user and caches it. Without that user, it returns the
     * cached value, which may be null before any 45316 event.
     */
    private String getHostCluster() {
        if (liveRoomInfo != null) {
            UserEntity userEntity = liveRoomInfo.getUserEntity();
            if (userEntity != null) {
                hostCluster = userEntity.cluster;
                return hostCluster;
            }
        }
        Logger.debug("dq-socket hostCluster=" + hostCluster, new Object[0]);
        return hostCluster;
    }

    /**
     * Replaces any running timer with a new one that first fires after reconIn milliseconds and
     * then repeats at that interval. For example, a reconIn of 5000 checks at 5 s, 10 s, 15 s and
     * so on. Each check runs on the timer thread and requests an address only if nothing is
     * connecting and the client is not connected.
     */
    private synchronized void startCheckSocketConnectionTimer() {
        Logger.debug("dq-socket startCheckSocketConnectionTimer, roomId: " + roomId + ",isSocketConnecting=" + socketConnecting, new Object[0]);
        cancelCheckTimer();

        final Timer timer = new Timer("Timer-CheckIMSocketConnection");
        checkTimer = timer;
        final long reconIn = RemoteConfig.getInstance().getReconnTime();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locking the manager keeps this check from interleaving with cancelCheckTimer or
                // a new timer start, because those methods are synchronized on the same object.
                synchronized (RoomSocketManager.this) {
                    // A task whose timer has been replaced or cancelled exits here, even if it was
                    // already running.
                    if (checkTimer != timer) {
                        return;
                    }
                    boolean isReady = websocket.RoomSocketManager.getInstance().isConnected();
                    if (!socketConnecting && !isReady) {
                        // The reconnect flag sent with the request is whether the last entry
                        // succeeded.
                        requestSocketAddress(enterRoomSucceeded);
                    }
                }
            }
        }, reconIn, reconIn);
    }

    /**
     * Starts at most one websocket connect for the stored address. The outcome comes back through
     * the RoomSocketCallback below.
     */
    private synchronized void connectSocket() {
        SocketAddrEntity socketAddr = this.socketAddr;
        // Nothing to do while a connect is pending, without an address, or when the address has no
        // room.
        if (socketConnecting || socketAddr == null || socketAddr.roomId == 0) {
            return;
        }

        if (ignoreSocketEvents) {
            return;
        }

        // Set before connect is called, so a second caller waiting on the lock sees it and
        // returns.
        socketConnecting = true;

        // The room id is appended as a query parameter, so room 123 gives the socket address
        // followed by ?roomId=123.
        final String webUrl = socketAddr.getWebSocketAddr() + "?roomId=" + socketAddr.roomId;
        Logger.debug("dq-socket webUrlWithRoomId=" + webUrl, new Object[0]);

        websocket.RoomSocketManager.getInstance().connect(webUrl, socketAddr.roomId, socketAddr.reconnect, new RoomSocketCallback() {
            @Override
            public void onOpen(int socketRoomId, boolean socketIsReconnect) {
                Logger.logWithTag("dq-socket", "websocket onConnected" + socketRoomId + ",reconnect=" + socketIsReconnect, null);
                // Every open invalidates the earlier entry until a new enter-room response
                // arrives.
                enterRoomSucceeded = false;
                socketInfo = null;
                // A fresh connection posts 8317 and empties the chat list. A reconnect keeps the
                // messages already shown.
                if (!socketIsReconnect) {
                    EventBus.getDefault().post(new EventWrapper(8317));
                    clearMessages();
                }
                // roomId is read now because the page may have switched rooms while the socket was
                // opening.
                int currentRoomId = roomId;
                if (socketRoomId == currentRoomId) {
                    if (socketRoomId != currentRoomId) {
                        Logger.logWithTag("dq-socket", socketRoomId + "=roomId != currentRoomId=" + currentRoomId, null);
                    } else {
                        // Logged-in users enter under their login name, and guests under the guest
                        // name.
                        String guestName = UserSession.isLoggedIn() ?
                                UserSession.getLoginName() : GuestInfoManager.getInstance().getGuestName();
                        String avatar = UserSession.getAvatar();
                        int medalId = UserSession.getAvatarDecorationId();
                        int planeId = UserSession.getEnterRoomEffectId();
                        ImWsStatistic.onEnterRoomStart(socketRoomId);
                        // Invisible entrance is read from settings and defaults to false when the
                        // key is missing.
                        boolean isInvisibleEntrance = (Boolean) PrefsProvider.getSettingPrefs().get(
                                AppInitHelper.getContext(), "LIVE_SELF_ENTER_INVISIBLE_KEY", Boolean.valueOf(false));
                        enterRoomSucceeded = false;
                        // The response reaches StartSocketCallback, which gets the socket's room
                        // and the page's room as they stood at this moment.
                        websocket.RoomSocketManager.getInstance().sendEnterRoom(socketRoomId,
                                guestName,
                                avatar,
                                socketIsReconnect,
                                0,
                                medalId,
                                planeId,
                                false,
                                false,
                                isInvisibleEntrance,
                                new StartSocketCallback(RoomSocketManager.this, socketRoomId, currentRoomId));
                    }
                } else {
                    // The socket opened for a room the page has left. The socket is dropped,
                    // clearing messages only when the connection was fresh, and an address for the
                    // current roomId is requested.
                    stopSocket(!socketIsReconnect);
                    socketAddressRequester.connectSocket(roomId, getHostCluster(), socketIsReconnect);
                }
                // The connect attempt ends here in both branches, so the timer and the 45135
                // handler may act again.
                socketConnecting = false;
            }

            @Override
            public void onError(int code, boolean isReconnect, Exception e) {
                Logger.logWithTag("dq-socket", "websocket onError" + e, null);
                // Clearing the flag lets the check timer or the next address event try again.
                socketConnecting = false;
            }

            @Override
            public void onClose(int code, boolean isReconnect, int statusCode, String statusDescription, boolean remote) {
                Logger.logWithTag("dq-socket", "websocket connect fail: " + webUrl, null);
                // Same as onError: a closed socket must not leave the manager stuck in the
                // connecting state.
                socketConnecting = false;
            }

        });
    }

    /**
     * Exceptions from cancel are printed and swallowed. Nulling the field makes any task that is
     * already running exit at its identity check.
     */
    private synchronized void cancelCheckTimer() {
        if (checkTimer != null) {
            try {
                checkTimer.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            checkTimer = null;
        }
    }

    /**
     * Without a shield record, enter-room, followed and auto-read messages are shielded and the
     * rest are shown. With a record, a field counts as shielded only when it equals exactly 1. The
     * results are then pushed to the chat view.
     */
    private void applyShieldSettings() {
        ShieldRecordParam paramEntity = ShieldRecordManager.getShieldRecordParam();

        shieldEnterRoomMessage = true;
        shieldFollowedMessage = true;
        shieldAutoRead = true;
        shieldGiftMessage = false;
        shieldSubscription = false;
        shieldPayMessage = false;
        shieldGuestMessage = false;
        if (paramEntity != null) {
            shieldEnterRoomMessage = paramEntity.isShieldEnterRoomMessage == 1;
            shieldGiftMessage = paramEntity.isShieldSendGiftMessage == 1;
            shieldFollowedMessage = paramEntity.isShieldUserFollowedMessage == 1;
            shieldAutoRead = paramEntity.isShieldUserAutoRead == 1;
            shieldSubscription = paramEntity.isShieldSubscription == 1;
            shieldPayMessage = paramEntity.isShieldPayMsg == 1;
            shieldGuestMessage = paramEntity.isShieldGuestUserMsg == 1;
        }

        ChatListViewManager chatViewManager = this.publicChatHandler;
        if (chatViewManager != null) {
            chatViewManager.updateBarrageShowFlag(shieldEnterRoomMessage);
            chatViewManager.updateGiftShowFlag(shieldGiftMessage);
            chatViewManager.setOnlySelfPrivate(shieldFollowedMessage);
            chatViewManager.setPlaceholder(shieldAutoRead);
            chatViewManager.setOnlySelfSubscribe(shieldSubscription);
            chatViewManager.setOnlySelfRich(shieldPayMessage);
            chatViewManager.setHideAnonymous(shieldGuestMessage);
        }
    }

    /**
     * True only when the entered room's stats report admin 1.
     */
    public boolean isSocketInitialized() {
        return socketInfo != null && socketInfo.admin == 1;
    }

    /**
     * Full teardown for leaving a room. Unlike releaseSocket, it also forgets the address, room
     * ids, cluster and the shared ChatMessageBuilder parameters, so nothing reconnects until a new
     * roomId and address arrive.
     */
    public void reset() {
        stopSocket(true);
        cancelCheckTimer();
        clearMessages();
        socketAddr = null;
        socketInfo = null;
        enterRoomSucceeded = false;
        enteredRoomId = 0;
        roomId = 0;
        hostCluster = null;
        loveEnabled = DevicePerformance.isDeviceSupported(AppInitHelper.getContext());
        ignoreSocketEvents = false;
        ChatMessageBuilder.setSharedParams(null);
    }

    /**
     * Drops the socket, timer, messages and entry flag but keeps the address and roomId, so
     * onPageStateChanged can reconnect to the same room.
     */
    public void releaseSocket() {
        stopSocket(true);
        cancelCheckTimer();
        clearMessages();
        enterRoomSucceeded = false;
    }

    /**
     * Besides emptying the chat list and counters, it stops and unpauses text-to-speech. It also
     * clears socketConnecting and ignoreSocketEvents, so a connect can start even if one was in
     * flight.
     */
    public void clearMessages() {
        if (publicChatHandler != null) {
            publicChatHandler.clearAll();
        }
        TtsManager.getInstance().release();
        TtsManager.getInstance().setPaused(false);
        messageCount = 0;
        giftCount = 0;
        socketConnecting = false;
        ignoreSocketEvents = false;
    }

    /**
     * The check timer keeps running, so it may reconnect later.
     */
    public void clearConnectInfo() {
        socketInfo = null;
        enterRoomSucceeded = false;
        stopSocket(true);
    }

    /**
     * Unlike releaseSocket, messages are cleared only when asked, and the entry flag is kept.
     */
    public void disconnect(boolean needClearAllMsg) {
        stopSocket(needClearAllMsg);
        cancelCheckTimer();
    }

    public List<Integer> getChatUserIds() {
        return publicChatHandler.getPendingIds();
    }

    public boolean isEnterRoomSucceeded() {
        return enterRoomSucceeded;
    }

    /**
     * The request still goes out on the call that passes the limit. Starting from 0 with no 45135
     * reply, the 31st call raises the count to 31, cancels the timer and resets the count to 0.
     */
    private synchronized void requestSocketAddress(boolean socketIsReconnect) {
        Logger.debug("dq-socket getSocketAddress, roomId: " + roomId +
                ",isReconnect=" + socketIsReconnect, new Object[0]);

        socketAddressRequester.connectSocket(roomId, getHostCluster(), socketIsReconnect);

        addressRetryCount++;
        if (addressRetryCount > 30) {
            cancelCheckTimer();
            addressRetryCount = 0;
        }
    }

    /**
     * Changes socketInfo only when it exists and admin is not 1. An anchor gets 2, which makes
     * isSocketConnected true, and anyone else gets 0.
     */
    public void setSocketStatus(boolean isAnchor) {
        if (!isSocketInitialized() && socketInfo != null) {
            socketInfo.admin = isAnchor ? 2 : 0;
        }
    }

    /**
     * Called when the page changes state. It re-enables events, makes sure the background service
     * runs, and reconnects if the stored address belongs to the current room.
     */
    public void onPageStateChanged(int pageState) {
        this.pageState = pageState;
        ignoreSocketEvents = false;

        if (!LiveAndSocketService.Companion.isRunning()) {
            Context appContext = AppInitHelper.getContext();
            if (appContext != null) {
                LiveAndSocketService.Companion.startService(appContext);
            }
        }

        if (socketAddr != null && roomId > 0 && socketAddr.roomId == roomId) {
            List<ChatMessage> chatViewMessages = publicChatHandler.getMessages();
            List<ChatMessage> pendingChatMessages = publicChatHandler.getHeldMessages();
            // Shown or held messages stand in for a successful entry.
            boolean hasEnterRoomSucceed = (chatViewMessages != null && chatViewMessages.size() > 0) ||
                    (pendingChatMessages != null && pendingChatMessages.size() > 0);
            // If the socket is connected but no message has arrived, a fresh non-reconnect address
            // is requested. If it is not connected, the timer retries until it is.
            if (websocket.RoomSocketManager.getInstance().isConnected()) {
                Logger.debug("dq-socket onResume, roomId: " + roomId +
                        ",hasEnterRoomSucceed=" + hasEnterRoomSucceed, new Object[0]);
                if (!hasEnterRoomSucceed) {
                    requestSocketAddress(false);
                }
            } else {
                startCheckSocketConnectionTimer(); // 启动定时检查
            }
        }

        // State 2 applies the stored shield choices. State 1 turns the barrage, gift and
        // followed-only flags off.
        if (this.pageState == 2 && publicChatHandler != null) {
            applyShieldSettings();
        } else if (this.pageState == 1) {
            ChatListViewManager chatViewManager = this.publicChatHandler;
            if (chatViewManager != null) {
                chatViewManager.updateBarrageShowFlag(false);
                chatViewManager.updateGiftShowFlag(false);
                chatViewManager.setOnlySelfPrivate(false);
            }
        }
    }

    /**
     * Text-to-speech listens to this id as a user id, matching its use as the host's id.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
        TtsManager.getInstance().setListeningUserId(roomId);
    }

    /**
     * True only when admin is 2, either parsed from the enter response or set by setSocketStatus
     * for an anchor.
     */
    public boolean isSocketConnected() {
        return socketInfo != null && socketInfo.admin == 2;
    }

    public RoomStats getSocketInfo() {
        return socketInfo;
    }

    /**
     * While true, all bus events and new connects are ignored until a page state change or
     * clearMessages clears it.
     */
    public void setIgnoreSocketEvents(boolean ignoreSocketEvents) {
        this.ignoreSocketEvents = ignoreSocketEvents;
    }

    /**
     * Runs on the main thread for every bus event. Each event code starts its own step of the
     * connect cycle or a chat-list update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(EventWrapper eventWrapper) {

        if (null == eventWrapper) return;

        if (ignoreSocketEvents) return;

        int eventCode = eventWrapper.getEventCode();

        // 45316 carries the host's studio data. Only data for the current room is used.
        if (45316 == eventCode) {
            LiveEnterStudioEntity enterStudioEntity = (LiveEnterStudioEntity) eventWrapper.getData();
            if (enterStudioEntity == null) return;

            int roomId = enterStudioEntity.user_id;
            if (roomId == this.roomId) {
                hostCluster = enterStudioEntity.cluster;
                boolean isSocketConnected = websocket.RoomSocketManager.getInstance().isConnected();
                FloatWindowManager.getInstance().setAnchor(enterStudioEntity);
                // The socket is up but entry has not succeeded, so a fresh address starts a new
                // connect.
                if (roomId > 0 && roomId == this.roomId && isSocketConnected && !enterRoomSucceeded) {
                    requestSocketAddress(false);
                }

                Logger.println(Log.DEBUG, "dq-socket", "hasEnterRoomSucceed=" + enterRoomSucceeded
                        + ",roomId=" + roomId + ",currentRoomId=" + this.roomId + ", cluster=" + hostCluster, null);

                // A different host than the last entered room makes the chat list empty itself
                // through 8307.
                if (roomId > 0 && roomId != enteredRoomId) {
                    EventBus.getDefault().post(new EventWrapper(8307));
                }
            }
        } else if (45135 == eventCode) {
            // 获取socket地址成功，连接WebSocket
            addressRetryCount = 0;
            // A null address is stored as well, which leaves connectSocket unable to connect until
            // a new address arrives.
            socketAddr = (SocketAddrEntity) eventWrapper.getData();
            if (socketAddr == null) return;
            if (ignoreSocketEvents) return;

            final boolean alreadyConnectSocket = websocket.RoomSocketManager.getInstance().isConnected();
            Logger.println(Log.DEBUG, "dq-socket", "GET_SOCKET_ADDR_SUCCESS " + socketAddr.roomId + ",connect=" + alreadyConnectSocket, null);

            // Already entered into this exact room on a live socket, so no reconnect happens.
            // 49154, the same code StartSocketCallback posts after entry, is posted again.
            if (enterRoomSucceeded && socketAddr.roomId == enteredRoomId && enteredRoomId > 0 && alreadyConnectSocket && socketAddr.roomId == roomId) {
                // 无需重新连接socket
                Logger.println(Log.DEBUG, "dq-socket", "same room, no need to restart socket", null);
                EventBus.getDefault().post(new EventWrapper(49154));
            } else {
                // An address for a room the page has left is ignored.
                if (roomId == socketAddr.roomId) {
                    // Messages survive only when re-entering the room already entered.
                    if (!enterRoomSucceeded || roomId != enteredRoomId) {
                        clearMessages();
                    }
                    connectSocket();
                    // The timer backs up the connect and retries if it fails.
                    startCheckSocketConnectionTimer();
                }
            }
        } else if (45097 == eventCode) {
            // 45097 drops the socket without clearing messages and asks for a new address.
            stopSocket(false);
            if (!socketConnecting) {
                requestSocketAddress(enterRoomSucceeded);
            }
        } else if (49156 == eventCode) {
            // Gifts arriving on the bus take the same path as onGift socket messages.
            GiftEntity giftEntity = (GiftEntity) eventWrapper.getData();
            publicChatHandler.addGiftMessage(giftEntity);
        } else if (49159 == eventCode) {
            GuestGiftEntity guestGiftEntity = (GuestGiftEntity) eventWrapper.getData();
            publicChatHandler.addGiftBroadcast(guestGiftEntity);
        } else if (8307 == eventCode) {
            // 清空聊天消息列表
            clearMessages();
        } else if (45381 == eventCode) {
            // Handled the same way as 45097.
            stopSocket(false);
            if (!socketConnecting) {
                requestSocketAddress(enterRoomSucceeded);
            }
        } else if (8306 == eventCode) {
            // 8306 means the shield choices may have changed, so they are reapplied.
            applyShieldSettings();
        }
    }

    /**
     * Handles one websocket message. Nothing is handled until the enter-room request has
     * succeeded. cmd is matched case-insensitively, and unknown commands are ignored.
     */
    public void onSocketMessage(JSONObject messageJson) {
        if (messageJson == null) return;
        if (!enterRoomSucceeded) return;

        String cmd = messageJson.optString("cmd");
        if ("onAdd".equalsIgnoreCase(cmd)) {
            // 用户进入
            EnterRoomMessage msg = EnterRoomMessage.fromJson(messageJson);
            publicChatHandler.addFilteredBarrage(msg);
            publicChatHandler.addBarrage(msg);
        } else if ("onChat".equalsIgnoreCase(cmd)) {
            // 用户发消息
            TtsChatEntity entity = TtsChatEntity.fromJson(messageJson);
            // Chat entries that fail to parse or report themselves as ignored are dropped.
            if (entity == null || !entity.isNotIgnored()) {
                return;
            }
            // A blacklisted sender is dropped only for a logged-in viewer who is not the host and
            // whose socketInfo admin is neither 1 nor 2.
            if (BlackListManager.getInstance().isBlocked(entity.userId) && !isSocketConnected() && !isSocketInitialized()
                    && UserSession.isLoggedIn() && roomId != UserSession.getUserId()) {
                return;
            }
            publicChatHandler.addSubscribeMessage(entity);
            // A chat is read aloud only when auto-read is not shielded, the page is in state 2,
            // TtsManager reports paused, and playback mode is off.
            if (!shieldAutoRead && pageState == 2 && TtsManager.getInstance().isPaused()) {
                if (!PlaybackChatState.getInstance().isPlaybackMode()) {
                    TtsManager.getInstance().speakChat(entity);
                }
            }
        } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
            // 用户付费消息
            PayChatEntity payChatEntity = PayChatEntity.fromJson(messageJson);
            if (payChatEntity == null) return;
            if (BlackListManager.getInstance().isBlocked(payChatEntity.userId) && !isSocketConnected() && !isSocketInitialized()
                    && UserSession.isLoggedIn() && roomId != UserSession.getUserId()) {
                return;
            }
            publicChatHandler.addRichMessage(payChatEntity);
            // Same read-aloud rule as onChat, without the playback check.
            if (!shieldAutoRead && pageState == 2 && TtsManager.getInstance().isPaused()) {
                TtsManager.getInstance().speakEvent(payChatEntity);
            }
        } else if ("onGift".equalsIgnoreCase(cmd)) {
            // 用户送礼
            GiftEntity giftEntity = GiftEntity.fromJson(messageJson);
            publicChatHandler.addGiftMessage(giftEntity);
        } else if ("onGuestGift".equalsIgnoreCase(cmd)) {
            // 游客送礼
            GuestGiftEntity guestEntity = GuestGiftEntity.fromJson(messageJson);
            publicChatHandler.addGiftBroadcast(guestEntity);
        } else if ("onLove".equalsIgnoreCase(cmd)) {
            // 点亮爱心
            if (loveEnabled) {
                LoveEntity loveEntity = LoveEntity.fromJson(messageJson);
                publicChatHandler.addLightUpMessage(loveEntity);
            }
        } else if ("onForceExit".equalsIgnoreCase(cmd)) {
            // 被踢
            stopSocket(true);
            // The timer is cancelled too, so a kicked user is not reconnected automatically. The
            // toast is shown only while the app is not in the foreground.
            cancelCheckTimer();
            if (!AppForegroundTracker.getInstance().isForeground()) {
                ToastUtils.showToast(AppInitHelper.getContext(), R.string.liveroom_socket_force_exit, Toast.LENGTH_LONG);
            }
        } else if ("onForbidden".equalsIgnoreCase(cmd)) {
            // 禁言
            ForbidChatEntity forbidChatEntity = ForbidChatEntity.fromJson(messageJson);
            publicChatHandler.addJoinMessage(forbidChatEntity);
        } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {
            // 取消禁言
            RoomUserEntity userEntity = RoomUserEntity.fromJson(messageJson);
            publicChatHandler.addLeaveMessage(userEntity);
        } else if ("onBroadcast".equalsIgnoreCase(cmd)) {
            // 房间信息
            TtsManager.getInstance().setPaused(true);
            // The notice's click link may be rewritten below before it is added to the chat list.
            RoomNoticeEntity noticeEntity = RoomNoticeEntity.fromJson(messageJson);
            UserEntity userEntity = (liveRoomInfo != null) ? liveRoomInfo.getUserEntity() : null;
            // Only http or https links gain host parameters. "?" starts the query and "&" joins an
            // existing one, so a link ending in ?a=1 becomes ?a=1&host_id=... . Values are
            // appended as they are, without URL encoding.
            if (userEntity != null && noticeEntity != null && URLUtil.isNetworkUrl(noticeEntity.clickLink)) {
                StringBuilder builder = new StringBuilder();
                builder.append(noticeEntity.clickLink);
                if (noticeEntity.clickLink.contains("?")) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                builder.append("host_id=").append(userEntity.user_id)
                        .append("&host_name=");
                builder.append(userEntity.loginname).append("&host_avatar=");
                builder.append(userEntity.avatar).append("&host_level=");
                builder.append(userEntity.level);
                noticeEntity.clickLink = builder.toString();
            }
            publicChatHandler.addRoomEvent(noticeEntity);
        } else if ("onBroadcastV2".equalsIgnoreCase(cmd)) {
            OnBroadcastEntityV2 entityV2 = OnBroadcastEntityV2.fromJson(messageJson);
            publicChatHandler.addNoticeMessage(entityV2);
        } else if ("onGoldboxWinCoinsV2".equalsIgnoreCase(cmd)) {
            // 金宝箱中奖
            GoldBoxWinEntity goldBoxWinEntity = GoldBoxWinEntity.fromJson(messageJson);
            publicChatHandler.addLevelUpMessage(goldBoxWinEntity);
        } else if ("notifyLevelTaskLuckyUsers".equalsIgnoreCase(cmd)) {
            // 等级任务中奖用户
            MonthBoxWinMessage monthBoxWinMessage = MonthBoxWinMessage.fromJson(messageJson);
            publicChatHandler.addTaskMessage(monthBoxWinMessage);
        } else if ("onBarrage".equalsIgnoreCase(cmd)) {
            ChatMessageEntity chatMessageEntity = ChatMessageEntity.fromJson(messageJson);
            publicChatHandler.addSubscribeNotice(chatMessageEntity);
        } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
            // The command is nested in runCmd, type and runBody. Nothing happens without runBody.
            String runCmd = messageJson.optString("runCmd");
            int type = messageJson.optInt("type");
            JSONObject runBody = messageJson.optJSONObject("runBody");
            if (runBody != null) {
                if ("on_host_followed".equals(runCmd) && type == 3) {
                    // 关注
                    RoomUserInfoEntity entity = RoomUserInfoEntity.fromJson(runBody);
                    // Follow notices for other rooms are ignored.
                    if (entity.roomId == roomId) {
                        publicChatHandler.addBanMessage(entity);
                    }
                } else if ("on_host_forbidden_live".equals(runCmd) && type == 3) {
                    // 主播被禁播
                    LiveAndSocketService.Companion.stopService(AppInitHelper.getContext());
                } else if ("on_transfer_live_start".equals(runCmd)) {
                    // 开始转播
                    if (pageState == 1 || !AppForegroundTracker.getInstance().isForeground()) {
                        return;
                    }
                    // transfer_live_info.to_host_info names the host the stream moves to.
                    OnTransferLiveEntity transferLiveEntity = CommonUtils.fromJson(runBody.toString(), OnTransferLiveEntity.class);
                    if (transferLiveEntity != null
                            && transferLiveEntity.transfer_live_info != null
                            && transferLiveEntity.transfer_live_info.to_host_info != null) {
                        int currentToUid = transferLiveEntity.transfer_live_info.to_host_info.user_id;
                        // The stream switches only to a new positive target, and only while the
                        // float window still plays its own room rather than a transferred stream.
                        if (currentToUid > 0 && currentToUid != FloatWindowManager.getInstance().getCurrentStreamId()) { // 如果已经在目标主播房间了，不用切换
                            if (FloatWindowManager.InstanceHolder.INSTANCE.getRoomId() == FloatWindowManager.InstanceHolder.INSTANCE.getCurrentStreamId()) {
                                FloatWindowManager.InstanceHolder.INSTANCE.setCurrentStreamId(currentToUid);
                                // While playback is active, only the stream id changes and no live
                                // URL is fetched.
                                if (!PlaybackController.getInstance().isActive()) {
                                    FloatWindowManager.InstanceHolder.INSTANCE.fetchLowQualityUrl();
                                }
                            }
                        }
                    }
                } else if ("on_transfer_live_stop".equals(runCmd)) {
                    // 结束转播
                    if (pageState == 1 || !AppForegroundTracker.getInstance().isForeground()) {
                        return;
                    }
                    int hostId = runBody.optInt("host_id");
                    // Only the end of this room's own transfer counts. The stream switches back if
                    // it currently points elsewhere.
                    if (hostId > 0 && hostId == FloatWindowManager.getInstance().getRoomId()) {
                        if (FloatWindowManager.InstanceHolder.INSTANCE.getRoomId() != FloatWindowManager.InstanceHolder.INSTANCE.getCurrentStreamId()) {
                            FloatWindowManager.InstanceHolder.INSTANCE.setCurrentStreamId(FloatWindowManager.InstanceHolder.INSTANCE.getRoomId()); // 切换到原主播房间
                            if (!PlaybackController.getInstance().isActive()) {
                                FloatWindowManager.InstanceHolder.INSTANCE.fetchLowQualityUrl();
                            }
                        }
                    }
                } else if ("on_system_notice".equals(runCmd) && type == 3) {
                    OnBroadCastCmd cmd2 = OnBroadCastCmd.fromJson(runBody);
                    // 只处理来源自己房间的
                    if (cmd2 != null && cmd2.type == 1000 && cmd2.room_id == roomId) {
                        if (TextUtils.isEmpty(cmd2.icon)) {
                            if (null != publicChatHandler) {
                                publicChatHandler.addBroadcast(cmd2);
                            }
                        } else {
                            // With an icon, the notice is added by SystemNoticeImageCallback after
                            // loading ends, whether it succeeds or not.
                            AppInitHelper.getImageLoader().loadImage(cmd2.icon,
                                    new SystemNoticeImageCallback(RoomSocketManager.this, cmd2));
                        }
                    }
                } else if ("on_subscription_notification".equals(runCmd) && type == 3) {
                    OnSubscriptionCmd cmd3 = OnSubscriptionCmd.fromJson(runBody);
                    if (null != publicChatHandler) {
                        publicChatHandler.addSubscription(cmd3);
                    }
                }
                // This check is independent of the chain above. A status of 0, also used when
                // status is missing, for the video now playing ends playback and fetches the live
                // stream again.
                if ("realtime_playback_switch".equals(runCmd) && pageState != 1
                        && !SubscribeManager.isLiveRoomOnTop()) {
                    String realtime_vid = runBody.optString("realtime_v_id");
                    int status = runBody.optInt("status", 0);
                    String videoId = PlaybackController.getInstance().getVideoId();
                    if (!TextUtils.isEmpty(videoId) && TextUtils.equals(videoId, realtime_vid) && status == 0) {
                        PlaybackController.getInstance().reset();
                        FloatWindowManager.getInstance().fetchLowQualityUrl();
                    }
                }
            }
        } else if ("onRecallMsg".equalsIgnoreCase(cmd)) {
            // 撤回消息
            MessageIdEntity entity = MessageIdEntity.fromJson(messageJson);
            if (entity != null) {
                if (publicChatHandler != null) {
                    // The recalled message is removed by the id the server sent.
                    publicChatHandler.removeByUser(entity.msgId);
                }
            }
        }
    }

    /**
     * Stores the address without connecting. The next connectSocket call uses it.
     */
    public void setSocketAddr(SocketAddrEntity socketAddr) {
        this.socketAddr = socketAddr;
    }

    public List<ChatMessage> getChatMessages() {
        // Returns the held list, not the displayed one.
        return publicChatHandler.getHeldMessages();
    }

    public void setLiveRoomInfo(RoomState liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }

    static class SingletonHolder {
        static final RoomSocketManager INSTANCE = new RoomSocketManager();
    }
}
