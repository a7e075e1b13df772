/*
 * Shows the game room's public chat list and keeps it in step with main-thread event-bus events.
 * onViewCreated reads the shield record and takes the messages already held by the
 * RoomSocketManager singleton. It drops shielded messages from other users and builds a
 * ChatListViewManager over the RecyclerView, and every later change goes through that manager.
 * onEventBusMainThread dispatches by event code: socket JSON pushes are parsed by their "cmd"
 * field into entities and routed to the manager, and other codes re-apply shield flags, clear or
 * flush the list, or toggle expansion and TTS. The shield booleans are shared state written by
 * applyShieldSettings and mirrored onto the manager and TtsManager.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.common.view.GameLiveLoadingView;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.liveroom.publicchat.ChatListViewManager;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.liveroom_game.room_tab.RoomTabBase;
import com.ixvivel.android.websocket.room_im.entity.ForbidChatEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.GuestGiftEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏房间的聊天区
 */
@ViewPagerAware
public class GameRoomChatFragment extends RoomTabBase {
    @BindView(R.id.public_chat_view)
    RecyclerView publicChatView;
    @BindView(R.id.iv_more_chat_msg_down)
    View ivMoreMsgDown;
    @BindView(R.id.gameLiveLoadingView)
    GameLiveLoadingView gameLiveLoadingView;

    /**
     * Null until onViewCreated builds it, so most branches below check it before calling into it.
     */
    ChatListViewManager chatController;

    // 公聊区屏蔽开关
    private boolean shieldEnterRoomMsg = false;
    /**
     * Each flag is true only when the matching shield record field equals 1; applyShieldSettings
     * writes them all, and onViewCreated reads them to filter the initial list.
     */
    private boolean shieldSendGiftMsg = false;
    private boolean shieldFollowedMsg = false;
    private boolean shieldAutoRead = false;
    private boolean shieldSubscriptionMsg = false;
    private boolean shieldPayMsg = false;
    private boolean shieldGuestMsg = false;

    /**
     * Used only to delay scrollRunnable; onDestroy clears everything queued on it.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Posted 200 ms after event 8195 in portrait; it does nothing once chatController is null.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (chatController != null) {
                chatController.checkScroll();
            }
        }
    };

    /**
     * Returns the host GameLiveRoomActivity's isFromFloatWindow result, and false for any other
     * host; onViewCreated uses it to choose whether the loading view starts shown.
     */
    public boolean isRoomActive() {
        if (getBaseActivity() instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) getBaseActivity()).isFromFloatWindow();
        }
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_game_liveroom_chat;
    }

    /**
     * Called by GameRoomChatManagerFragment.resetMatchViews; the null check covers a view that is
     * not bound yet or already unbound.
     */
    public void hideMoreMsgButton() {
        if (ivMoreMsgDown != null) {
            ivMoreMsgDown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a queued scrollRunnable cannot run after
        // the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The base class handles the event first; a null wrapper and unlisted codes do nothing here.
     */
    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        if (wrapper == null) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 49153:
                // Pushes that arrive before room entry succeeds are dropped, not queued.
                if (RoomSocketManager.getInstance().isEnterRoomSucceeded()) {
                    // 接收到服务器推送的数据并且进房间成功才处理
                    JSONObject jsonObject = (JSONObject) wrapper.getData();
                    // A missing "cmd" yields an empty string, which matches no branch, so the push
                    // is ignored.
                    String cmd = jsonObject.optString("cmd");
                    if ("onAdd".equalsIgnoreCase(cmd)) {
                        EnterRoomMessage enterRoomMessage = EnterRoomMessage.fromJson(jsonObject);
                        chatController.addFilteredBarrage(enterRoomMessage);
                        // The enter-room message goes to addFilteredBarrage first and then to
                        // addBarrage.
                        chatController.addBarrage(enterRoomMessage);
                    } else if ("onChat".equalsIgnoreCase(cmd)) {
                        TtsChatEntity ttsChatEntity = TtsChatEntity.fromJson(jsonObject);
                        // A null parse result or an ignored entity is discarded before the
                        // block-list rule is checked.
                        if (ttsChatEntity != null && ttsChatEntity.isNotIgnored()) {
                            // A chat line from a blocked user is still shown when the float window is shown or active,
                            // when nobody is logged in, or when the live room status
                            // equals the current user id; otherwise it is dropped.
                            if (!BlackListManager.getInstance().isBlocked(ttsChatEntity.userId)
                                    || isFloatWindowShown() || isFloatWindowActive()
                                    || !UserSession.isLoggedIn()
                                    || getLiveRoomStatus() == UserSession.getUserId()) {
                                chatController.addSubscribeMessage(ttsChatEntity);
                            }
                        }
                    } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                        PayChatEntity payChatEntity = PayChatEntity.fromJson(jsonObject);
                        // Paid messages follow the same block-list rule as chat lines but skip the
                        // isNotIgnored check.
                        if (payChatEntity != null) {
                            if (!BlackListManager.getInstance().isBlocked(payChatEntity.userId)
                                    || isFloatWindowShown() || isFloatWindowActive()
                                    || !UserSession.isLoggedIn()
                                    || getLiveRoomStatus() == UserSession.getUserId()) {
                                chatController.addRichMessage(payChatEntity);
                            }
                        }
                    } else if ("onGift".equalsIgnoreCase(cmd)) {
                        // Gift and guest-gift pushes bypass the block list and are added
                        // unconditionally.
                        GiftEntity giftEntity = GiftEntity.fromJson(jsonObject);
                        chatController.addGiftMessage(giftEntity);
                    } else if ("onGuestGift".equalsIgnoreCase(cmd)) {
                        GuestGiftEntity guestGiftEntity = GuestGiftEntity.fromJson(jsonObject);
                        chatController.addGiftBroadcast(guestGiftEntity);
                    } else if ("onForceExit".equalsIgnoreCase(cmd)) {
                        // This only shows a long toast; nothing in this branch leaves the room.
                        ToastUtils.show(getBaseActivity(), R.string.liveroom_socket_force_exit, Toast.LENGTH_LONG);
                    } else if ("onForbidden".equalsIgnoreCase(cmd)) {
                        ForbidChatEntity forbidChatEntity = ForbidChatEntity.fromJson(jsonObject);
                        // The parsed ForbidChatEntity is handed to addJoinMessage, and the cancel
                        // push below to addLeaveMessage.
                        chatController.addJoinMessage(forbidChatEntity);
                    } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {
                        RoomUserEntity roomUserEntity = RoomUserEntity.fromJson(jsonObject);
                        chatController.addLeaveMessage(roomUserEntity);
                    } else if ("onBroadcast".equalsIgnoreCase(cmd)) {
                        //公聊区通知转第三方html5页面
                        RoomNoticeEntity roomNoticeEntity = RoomNoticeEntity.fromJson(jsonObject);
                        UserEntity userEntity = getUser();
                        // The link is rewritten only when there is a current user, a parsed notice
                        // and an http or https link; otherwise the notice is added unchanged.
                        if (userEntity != null
                                && roomNoticeEntity != null
                                && URLUtil.isNetworkUrl(roomNoticeEntity.clickLink) ) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(roomNoticeEntity.clickLink);
                            // Chooses the separator so existing query parameters are kept: a link
                            // ending "page?x=1" becomes "page?x=1&host_id=…", while "page" becomes
                            // "page?host_id=…".
                            if (roomNoticeEntity.clickLink.contains("?")) {
                                builder.append("&");
                            } else {
                                builder.append("?");
                            }
                            builder.append("host_id=").append(userEntity.user_id)
                                    .append("&host_name=");
                            // Name and avatar go through Uri.encode; user_id and level are
                            // appended as they are.
                            builder.append(Uri.encode(userEntity.loginname));
                            builder.append("&host_avatar=");
                            builder.append(Uri.encode(userEntity.avatar));
                            builder.append("&host_level=");
                            builder.append(userEntity.level);
                            roomNoticeEntity.clickLink =  builder.toString();
                        }
                        // Called whether or not the link was rewritten.
                        chatController.addRoomEvent(roomNoticeEntity);
                    } else if ("onBroadcastV2".equalsIgnoreCase(cmd)) {
                        OnBroadcastEntityV2 broadcastEntityV2 = OnBroadcastEntityV2.fromJson(jsonObject);
                        chatController.addNoticeMessage(broadcastEntityV2);
                    } else if ("onGoldboxWinCoinsV2".equalsIgnoreCase(cmd)) {
                        GoldBoxWinEntity goldBoxWinRoomEntity = GoldBoxWinEntity.fromJson(jsonObject);
                        chatController.addLevelUpMessage(goldBoxWinRoomEntity);
                    } else if ("notifyLevelTaskLuckyUsers".equalsIgnoreCase(cmd)) {
                        MonthBoxWinMessage monthBoxWinMessage = MonthBoxWinMessage.fromJson(jsonObject);
                        chatController.addTaskMessage(monthBoxWinMessage);
                    } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                        // Absent fields give "" and 0, and every sub-command below needs type 3
                        // and a non-null runBody, so anything else is ignored.
                        String runCmd = jsonObject.optString("runCmd");
                        int type = jsonObject.optInt("type");
                        JSONObject runBodyObject = jsonObject.optJSONObject("runBody");
                        if (runBodyObject != null) {
                            if ("on_host_followed".equals(runCmd) && type == 3) {
                                RoomUserInfoEntity roomUserInfoEntity = RoomUserInfoEntity.fromJson(runBodyObject);
                                // The follow notice is shown only when its roomId equals this
                                // room's getLiveRoomStatus value.
                                if (roomUserInfoEntity.roomId == getLiveRoomStatus()) {
                                    if (chatController != null) {
                                        chatController.addBanMessage(roomUserInfoEntity);
                                    }
                                }
                            } else if ("on_system_notice".equals(runCmd) && type == 3) {
                                OnBroadCastCmd onBroadCastCmd = OnBroadCastCmd.fromJson(runBodyObject);
                                // A system notice needs type 1000 and a matching room_id; one with
                                // an empty icon is inserted at once.
                                if (onBroadCastCmd != null && onBroadCastCmd.type == 1000
                                        && onBroadCastCmd.room_id == getLiveRoomStatus()) {
                                    if (TextUtils.isEmpty(onBroadCastCmd.icon)) {
                                        if (chatController != null) {
                                            chatController.addBroadcast(onBroadCastCmd);
                                        }
                                    } else {
                                        // 先加载图标，加载完成后再插入消息
                                        AppInitHelper.getImageLoader().loadImage(onBroadCastCmd.icon,
                                                new BroadCastCmdImageListener(this, onBroadCastCmd));
                                    }
                                }
                            } else if ("on_subscription_notification".equals(runCmd) && type == 3) {
                                OnSubscriptionCmd onSubscriptionCmd = OnSubscriptionCmd.fromJson(runBodyObject);
                                if (chatController != null) {
                                    chatController.addSubscription(onSubscriptionCmd);
                                }
                            }
                        }
                    } else if ("onRecallMsg".equalsIgnoreCase(cmd)) {
                        // Removes the recalled message by the msgId taken from the push.
                        MessageIdEntity messageIdEntity = MessageIdEntity.fromJson(jsonObject);
                        if (messageIdEntity != null && chatController != null) {
                            chatController.removeByUser(messageIdEntity.msgId);
                        }
                    }
                }
                break;
            case 49156:
                // For these codes the data is already an entity rather than JSON, and the
                // enter-room check above does not apply.
                GiftEntity giftEntity = (GiftEntity) wrapper.getData();
                chatController.addGiftMessage(giftEntity);
                break;
            case 49159: {
                GuestGiftEntity guestGiftEntity = (GuestGiftEntity) wrapper.getData();
                chatController.addGiftBroadcast(guestGiftEntity);
            }
            break;
            case 8212:
                // The payload is a Boolean, and the list is flushed only when it is false.
                final boolean isOnTop = (Boolean) wrapper.getData();
                if (!isOnTop) {
                    chatController.tryFlush();
                }
                break;
            case 8306:
                ShieldRecordManager.ShieldRecordParam shieldRecordParam =
                        ((ShieldRecordManager.ShieldRecordParam) wrapper.getData());
                // Flags, manager and TTS auto-read are updated first; then the header is reset to
                // "" when auto-read is shielded, otherwise the adapter is refreshed.
                applyShieldSettings(shieldRecordParam);
                if (isViewCreated() && chatController != null) {
                    if (shieldAutoRead) {
                        chatController.updateHeader("");
                    } else {
                        chatController.notifyAdapterChanged();
                    }
                }
                break;
            case 8307:
            // Both codes wipe every message in the list.
            case 8317:
                if (chatController != null) {
                    chatController.clearAll();
                }
                break;
            case 8328:
                if (isViewCreated() && chatController != null) {
                    chatController.notifyAdapterChanged();
                }
                break;
            case 8352: {
                if (isViewCreated() && chatController != null) {
                    // Header visibility follows night mode before the adapter refresh.
                    chatController.setHeaderVisible(NightModeManager.getInstance().isNightMode());
                    chatController.notifyAdapterChanged();
                }
            }
            break;
            case 8195:
                if (isViewCreated()) {
                    BaseActivity activity = getBaseActivity();
                    if (activity instanceof GameLiveRoomActivity) {
                        // Removing before posting keeps at most one run pending: events 100 ms
                        // apart at 0, 100 and 200 ms give a single checkScroll at 400 ms.
                        // Landscape never schedules it.
                        if (!((GameLiveRoomActivity) activity).isLandscape()) {
                            handler.removeCallbacks(scrollRunnable);
                            handler.postDelayed(scrollRunnable, 200L);
                        }
                    }
                }
                break;
            case 8344:
                if (isViewCreated() && chatController != null) {
                    chatController.updateHeader((String) wrapper.getData());
                }
                break;
            case 49154:
            case 8350:
            case 8351: {
                // All three codes hide the loading view even before the view is created, since
                // that step sits outside the isViewCreated check.
                if (gameLiveLoadingView != null) {
                    gameLiveLoadingView.hide();
                }
                if (isViewCreated() && chatController != null) {
                    // The list expands and TTS is suspended while the float window is shown or active. Both are
                    // undone when it is neither.
                    boolean flagChange = isFloatWindowShown() || isFloatWindowActive();
                    chatController.setExpanded(flagChange);
                    TtsManager.getInstance().setSuspended(flagChange);
                    chatController.notifyAdapterChanged();
                }
            }
            break;
            case 8359: {
                if (isViewCreated() && chatController != null) {
                    chatController.updateWatchState((String) wrapper.getData(), wrapper.arg1 == 1);
                }
            }
            break;
            case 8380: {
                // Flushes pending messages first, then releases TTS only while playback mode is
                // on.
                ChatListViewManager manager = chatController;
                if (manager != null) {
                    manager.tryFlush();
                }
                if (PlaybackChatState.getInstance().isPlaybackMode()) {
                    TtsManager.getInstance().release();
                }
            }
            break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // chatController does not exist yet at this point, so this call sets only the flags and
        // TTS auto-read; the manager gets the flags a few lines below.
        applyShieldSettings(ShieldRecordManager.getShieldRecordParam());

        BaseActivity activity = getBaseActivity();
        RecyclerView recyclerView = publicChatView;
        View moreMsgDown = ivMoreMsgDown;
        // 初始状态的弹幕都是从 socket管理类中得到的.
        List<ChatMessage> list = RoomSocketManager.getInstance().getChatMessages();
        // Filtered copy, so the socket manager's own list is left untouched.
        List<ChatMessage> tmpList = new ArrayList<>();
        // 过滤掉被屏蔽的他人消息
        for (ChatMessage chatMessage : list) {
            // Only types 1, 9, 3 and 13 can be skipped, each through its own flag, and a message
            // is kept when its subtype equals the current user id. For example, a type 3 message
            // with subtype 42, shieldSendGiftMsg on and current user 7 is dropped; with subtype 7
            // it stays.
            if ((chatMessage.type == 1 && shieldEnterRoomMsg && UserSession.getUserId() != chatMessage.getSubType()) ||
                    (chatMessage.type == 9 && shieldFollowedMsg && UserSession.getUserId() != chatMessage.getSubType()) ||
                    (chatMessage.type == 3 && shieldSendGiftMsg && UserSession.getUserId() != chatMessage.getSubType()) ||
                    (chatMessage.type == 13 && shieldSubscriptionMsg && UserSession.getUserId() != chatMessage.getSubType())) {
                continue;
            } else {
                tmpList.add(chatMessage);
            }
        }
        // The manager is built over the filtered list with false as its last argument.
        chatController = ChatListViewManager.createWithList(activity, recyclerView, moreMsgDown, tmpList, false);
        chatController.setRecentIds(RoomSocketManager.getInstance().getChatUserIds());
        chatController.setInsertDelayed(true);
        chatController.setCompactFlag(false);
        chatController.setHeaderVisible(NightModeManager.getInstance().isNightMode());
        // The list's adapter mode is set from this room's getLiveRoomStatus value.
        chatController.setAdapterMode(getLiveRoomStatus());
        if (chatController != null) {
            // Same mirroring as at the end of applyShieldSettings, repeated because the manager
            // was absent when that ran.
            chatController.updateBarrageShowFlag(shieldEnterRoomMsg);
            chatController.updateGiftShowFlag(shieldSendGiftMsg);
            chatController.setOnlySelfPrivate(shieldFollowedMsg);
            chatController.setPlaceholder(shieldAutoRead);
            chatController.setOnlySelfSubscribe(shieldSubscriptionMsg);
            chatController.setOnlySelfRich(shieldPayMsg);
            chatController.setHideAnonymous(shieldGuestMsg);
        }

        // Unless isRoomActive is true the loading view stays up until event 49154, 8350 or 8351
        // hides it.
        if (!isRoomActive()) {
            gameLiveLoadingView.show();
        } else {
            gameLiveLoadingView.hide();
        }

    }

    /**
     * With a null record, followed, enter-room and auto-read messages become shielded and gift,
     * pay and guest messages visible. Otherwise each flag is true only for a field value of 1, so
     * 0 or 2 both give false.
     */
    private void applyShieldSettings(ShieldRecordManager.ShieldRecordParam record) {
        if (record == null) {
            shieldFollowedMsg = true;
            shieldEnterRoomMsg = true;
            shieldAutoRead = true;
            shieldSendGiftMsg = false;
            shieldPayMsg = false;
            shieldGuestMsg = false;
        } else {
            shieldEnterRoomMsg = record.isShieldEnterRoomMessage == 1;
            shieldSendGiftMsg = record.isShieldSendGiftMessage == 1;
            shieldFollowedMsg = record.isShieldUserFollowedMessage == 1;
            shieldAutoRead = record.isShieldUserAutoRead == 1;
            shieldSubscriptionMsg = record.isShieldSubscription == 1;
            shieldPayMsg = record.isShieldPayMsg == 1;
            shieldGuestMsg = record.isShieldGuestUserMsg == 1;
        }

        // Applied to the manager only once it exists; before onViewCreated only the fields change.
        if (chatController != null) {
            chatController.updateBarrageShowFlag(shieldEnterRoomMsg);
            chatController.updateGiftShowFlag(shieldSendGiftMsg);
            chatController.setOnlySelfPrivate(shieldFollowedMsg);
            chatController.setPlaceholder(shieldAutoRead);
            chatController.setOnlySelfSubscribe(shieldSubscriptionMsg);
            chatController.setOnlySelfRich(shieldPayMsg);
            chatController.setHideAnonymous(shieldGuestMsg);
        }

        // Auto-read receives the shield flag directly.
        TtsManager.getInstance().setAutoRead(shieldAutoRead);
    }
}
