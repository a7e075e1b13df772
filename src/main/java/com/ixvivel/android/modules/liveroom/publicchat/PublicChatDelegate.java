/*
 * Runs the live room's public chat. bindView builds a portrait list and a landscape list over one
 * shared message list from RoomSocketManager. Event-bus events are then routed to both lists.
 * Socket messages (code 49153) are dispatched by their "cmd" field to adapter add methods. Other
 * codes clear the lists, switch visibility or background, resize the portrait container, or set
 * the expanded and TTS state. Most branches use both adapters directly, so bindView must run
 * before events arrive. lastLandscape and sizeDirty ensure the container is resized only when the
 * multi-guest flag changes.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.TextSpanHelper;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.utils.LayoutSizeUtils;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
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
import app.session.UserSession;
import app.util.common.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PublicChatDelegate extends LiveRoomDelegate {

    /**
     * Placeholder view whose height resetPublicChatContainerSize keeps equal to
     * publicChatViewLayout's.
     */
    @BindView(R.id.placeholder_chat_view_layout)
    View publicChatViewHolder;

    @BindView(R.id.public_chat_view_layout)
    View publicChatViewLayout;

    @BindView(R.id.public_chat_view)
    RecyclerView publicChatView;

    /**
     * Built in bindView. CmdImageLoadListener also reads it when a broadcast icon finishes
     * loading.
     */
    ChatListViewManager publicChatAdapter;

    @BindView(R.id.iv_more_chat_msg_down)
    View ivMoreMsgDown;

    @BindView(R.id.rv_landscape_chat_list)
    RecyclerView mLandscapeChatRV;

    /**
     * Shares its message list with publicChatAdapter, but is created with the landscape flag set
     * and item style 12.
     */
    ChatListViewManager landscapeChatAdapter;

    @BindView(R.id.iv_landscape_more_chat_msg_down)
    View ivMoreMsgDownLandscape;

    @BindView(R.id.ly_landscape_chat_view)
    LinearLayout mLandscapeChat;

    /**
     * Set in bindView from DevicePerformance. When false, "onLove" messages are dropped.
     */
    private boolean loveEnabled = true;

    /**
     * Its pending callbacks are all removed in unbindView.
     */
    private WeakHandler weakHandler;

    /**
     * Holds the sixMultiGuest flag from the last applied resize, not an orientation.
     */
    private boolean lastLandscape;
    /**
     * Starts true, so the first resetPublicChatContainerSize call outside landscape always
     * applies.
     */
    private boolean sizeDirty;

    public PublicChatDelegate(BaseActivity owner) {
        super(owner);

        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        weakHandler = new WeakHandler();

        lastLandscape = false;
        sizeDirty = true;
    }

    /**
     * Sets the landscape panel width from ScreenUtils for the current screen width. It only acts
     * when the panel's params are FrameLayout.LayoutParams.
     */
    private void updateLandscapeChatWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        if (mLandscapeChat != null && mLandscapeChat.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLandscapeChat.getLayoutParams();
            int landscapeWidth = ScreenUtils.getLandscapeChatWidth(getActivity(), screenWidth);
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(landscapeWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp.width = landscapeWidth;
            }
            mLandscapeChat.setLayoutParams(lp);
        }
    }

    /**
     * Shows the landscape chat once, 200 ms after the next global layout of the portrait
     * container. It does this only when the screen is landscape and isModeTwo holds at both
     * registration and firing.
     */
    private void showLandscapeChatAfterLayout() {
        if (publicChatViewLayout == null
                || !isLandscape()
                || !isModeTwo()) {
            return;
        }
        publicChatViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Returning without removing the listener leaves it registered, so it tries again
                // on the next layout pass.
                if (publicChatViewLayout == null
                        || !isActivityActive()) {
                    return;
                }
                // Removing the listener first makes it one-shot; otherwise every later layout
                // would queue another reveal.
                publicChatViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                publicChatViewLayout.postDelayed(() -> {
                    // The conditions are checked again because orientation or activity state can
                    // change during the 200 ms delay.
                    if (isLandscape()
                            && isModeTwo()
                            && isActivityActive()) {
                        if (mLandscapeChat != null) {
                            mLandscapeChat.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200L);
            }
        });
    }

    /**
     * Uses the alpha_70_black color in landscape mode two and alpha_30_black in all other cases.
     */
    private void updateLandscapeChatBackground() {
        if (mLandscapeChat == null) {
            return;
        }
        if (isLandscape()
                && isModeTwo()) {
            mLandscapeChat.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.alpha_70_black));
        } else {
            mLandscapeChat.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.alpha_30_black));
        }
    }

    /**
     * Sets the height of the portrait container and its placeholder from
     * LayoutSizeUtils.getDialogWidth(sixMultiGuest). It skips in landscape, and it skips when the
     * flag equals the last applied one and nothing is dirty. For example, bindView's call with
     * false applies, a later true applies, and a second true is skipped.
     */
    private void resetPublicChatContainerSize(boolean sixMultiGuest) {
        if (isLandscape()
                || (!sizeDirty && sixMultiGuest == lastLandscape)) {
            return;
        }

        int newHeight = LayoutSizeUtils.getDialogWidth(sixMultiGuest);
        if (publicChatViewLayout != null) {
            // The cast needs the container's parent to be a RelativeLayout; any other parent makes
            // it throw ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publicChatViewLayout
                    .getLayoutParams();
            lp.height = newHeight;
            publicChatViewLayout.setLayoutParams(lp);
        }
        if (publicChatViewHolder != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publicChatViewHolder
                    .getLayoutParams();
            lp.height = newHeight;
            publicChatViewHolder.setLayoutParams(lp);
        }
        Logger.debug(AppUtils.concatStringInt("dq resetPublicChatContainerSize =", newHeight));

        // Both fields are updated only after a resize, so calls skipped in landscape are applied
        // on the next portrait call.
        lastLandscape = sixMultiGuest;
        sizeDirty = false;
    }

    public View getPublicChatViewLayout() {
        return publicChatViewLayout;
    }

    /**
     * Passes getRoomMode() to each adapter that exists.
     */
    public void setAdapterRoomId() {
        if (publicChatAdapter != null) {
            publicChatAdapter.setAdapterMode(getRoomMode());
        }
        if (landscapeChatAdapter != null) {
            landscapeChatAdapter.setAdapterMode(getRoomMode());
        }
    }

    @Override
    public void unbindView() {
        // Hides the landscape chat and drops cached spans and queued handler work before the base
        // class unbinds the views.
        if (mLandscapeChat != null) {
            mLandscapeChat.setVisibility(View.GONE);
        }
        TextSpanHelper.clearCaches();
        weakHandler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }

        switch (eventWrapper.getEventCode()) {
            case 45135:
                // The event data must be a SocketAddrEntity.
                setSocketAddress((SocketAddrEntity) eventWrapper.getData());
                break;
            case 49153:
                // Socket messages are ignored until entering the room has succeeded.
                if (RoomSocketManager.getInstance().isEnterRoomSucceeded()) {
                    JSONObject jsonObj = (JSONObject) eventWrapper.getData();
                    String cmd = jsonObj.optString("cmd");
                    if ("onAdd".equalsIgnoreCase(cmd)) {
                        EnterRoomMessage message = EnterRoomMessage.fromJson(jsonObj);
                        // Each join message goes through addFilteredBarrage and then addBarrage,
                        // on both lists.
                        publicChatAdapter.addFilteredBarrage(message);
                        landscapeChatAdapter.addFilteredBarrage(message);

                        publicChatAdapter.addBarrage(message);
                        landscapeChatAdapter.addBarrage(message);
                    } else if ("onChat".equalsIgnoreCase(cmd)) {
                        TtsChatEntity ttsChatMsg = TtsChatEntity.fromJson(jsonObj);
                        // A chat message must parse and not be ignored. It is then shown if its
                        // sender is not blocked, or if the viewer is host or admin, is logged out,
                        // or has a user id equal to getRoomMode(). A blocked sender is therefore
                        // still seen by a host.
                        if (ttsChatMsg != null && ttsChatMsg.isNotIgnored()
                                && (!BlackListManager.getInstance().isBlocked(ttsChatMsg.userId) ||
                                isRoomHost() || isRoomAdmin() ||
                                !UserSession.isLoggedIn() || getRoomMode() == UserSession.getUserId())) {
                            publicChatAdapter.addSubscribeMessage(ttsChatMsg);
                            landscapeChatAdapter.addSubscribeMessage(ttsChatMsg);
                        }
                    } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                        PayChatEntity payChatEntity = PayChatEntity.fromJson(jsonObj);
                        // Pay messages go only to the portrait list.
                        if (payChatEntity != null) {
                            publicChatAdapter.addRichMessage(payChatEntity);
                        }
                    } else if ("onGift".equalsIgnoreCase(cmd)) {
                        GiftEntity giftEntity = GiftEntity.fromJson(jsonObj);
                        publicChatAdapter.addGiftMessage(giftEntity);
                        landscapeChatAdapter.addGiftMessage(giftEntity);
                    } else if ("onGuestGift".equalsIgnoreCase(cmd)) {
                        GuestGiftEntity giftEntity = GuestGiftEntity.fromJson(jsonObj);
                        publicChatAdapter.addGiftBroadcast(giftEntity);
                        landscapeChatAdapter.addGiftBroadcast(giftEntity);
                    } else if ("onLove".equalsIgnoreCase(cmd)) {
                        if (loveEnabled) {
                            LoveEntity loveEntity = LoveEntity.fromJson(jsonObj);
                            publicChatAdapter.addLightUpMessage(loveEntity);
                            landscapeChatAdapter.addLightUpMessage(loveEntity);
                        }
                    } else if ("onForceExit".equalsIgnoreCase(cmd)) {
                        // Not handled here
                    } else if ("onForbidden".equalsIgnoreCase(cmd)) {
                        ForbidChatEntity entity = ForbidChatEntity.fromJson(jsonObj);
                        publicChatAdapter.addJoinMessage(entity);
                        landscapeChatAdapter.addJoinMessage(entity);
                    } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {
                        RoomUserEntity userEntity = RoomUserEntity.fromJson(jsonObj);
                        publicChatAdapter.addLeaveMessage(userEntity);
                        landscapeChatAdapter.addLeaveMessage(userEntity);
                    } else if ("onBroadcast".equalsIgnoreCase(cmd)) {
                        RoomNoticeEntity roomNoticeEntity = RoomNoticeEntity.fromJson(jsonObj);
                        appendHostInfoToUrl(roomNoticeEntity);
                        publicChatAdapter.addRoomEvent(roomNoticeEntity);
                        landscapeChatAdapter.addRoomEvent(roomNoticeEntity);
                    } else if ("onBroadcastV2".equalsIgnoreCase(cmd)) {
                        OnBroadcastEntityV2 entity = OnBroadcastEntityV2.fromJson(jsonObj);
                        publicChatAdapter.addNoticeMessage(entity);
                        landscapeChatAdapter.addNoticeMessage(entity);
                    } else if ("onGoldboxWinCoinsV2".equalsIgnoreCase(cmd)) {
                        GoldBoxWinEntity entity = GoldBoxWinEntity.fromJson(jsonObj);
                        publicChatAdapter.addLevelUpMessage(entity);
                        landscapeChatAdapter.addLevelUpMessage(entity);
                    } else if ("notifyLevelTaskLuckyUsers".equalsIgnoreCase(cmd)) {
                        MonthBoxWinMessage entity = MonthBoxWinMessage.fromJson(jsonObj);
                        publicChatAdapter.addTaskMessage(entity);
                        landscapeChatAdapter.addTaskMessage(entity);
                    } else if ("onBarrage".equalsIgnoreCase(cmd)) {
                        ChatMessageEntity msg = ChatMessageEntity.fromJson(jsonObj);
                        publicChatAdapter.addSubscribeNotice(msg);
                        landscapeChatAdapter.addSubscribeNotice(msg);
                    } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                        // runCmdNotify carries a sub-command name, a numeric type and a runBody
                        // object. Only type 3 is handled for each name.
                        String type_s = jsonObj.optString("runCmd");
                        int type = jsonObj.optInt("type");
                        JSONObject runBody = jsonObj.optJSONObject("runBody");
                        if (runBody == null) {
                            // A missing runBody returns from the whole handler, not just this
                            // branch.
                            return;
                        }
                        if ("on_host_followed".equals(type_s) && type == 3) {
                            RoomUserInfoEntity msg = RoomUserInfoEntity.fromJson(runBody);
                            // A host-followed notice is shown only when its roomId equals
                            // getRoomMode().
                            if (msg.roomId == getRoomMode()) {
                                publicChatAdapter.addBanMessage(msg);
                                landscapeChatAdapter.addBanMessage(msg);
                            }

                        } else if ("on_system_notice".equals(type_s) && type == 3) {
                            OnBroadCastCmd msg = OnBroadCastCmd.fromJson(runBody);
                            if (msg != null) {
                                // Only type 1000 notices for this room are shown. Without an icon
                                // they are added at once. With one, CmdImageLoadListener adds them
                                // after the load succeeds or fails, so they can land after
                                // messages that arrived later.
                                if (msg.type == 1000 && msg.room_id == getRoomMode()) {
                                    if (TextUtils.isEmpty(msg.icon)) {
                                        if (publicChatAdapter != null) {
                                            publicChatAdapter.addBroadcast(msg);
                                        }
                                        if (landscapeChatAdapter != null) {
                                            landscapeChatAdapter.addBroadcast(msg);
                                        }
                                    } else {
                                        // Load the icon first, then add the message
                                        AppHelper.getImageLoader().loadImage(msg.icon, new CmdImageLoadListener(this, msg));
                                    }
                                }
                            }
                        } else if ("on_subscription_notification".equals(type_s) && type == 3) {
                            // Subscription notices go only to the portrait list.
                            OnSubscriptionCmd msg = OnSubscriptionCmd.fromJson(runBody);
                            if (publicChatAdapter != null) {
                                publicChatAdapter.addSubscription(msg);
                            }
                        }
                    } else if ("onRecallMsg".equalsIgnoreCase(cmd)) {
                        // A recall removes the message with this msgId from both lists.
                        MessageIdEntity entity = MessageIdEntity.fromJson(jsonObj);
                        if (entity != null) {

                            if (publicChatAdapter != null) {
                                publicChatAdapter.removeByUser(entity.msgId);
                            }
                            if (landscapeChatAdapter != null) {
                                landscapeChatAdapter.removeByUser(entity.msgId);
                            }
                        }
                    }
                }
                break;
            case 8217:
                // Clears both lists and hides the new-messages arrow for the current orientation.
                publicChatAdapter.clearAll();

                landscapeChatAdapter.clearAll();
                if (isLandscape()) {
                    if (ivMoreMsgDownLandscape != null) {
                        ivMoreMsgDownLandscape.setVisibility(View.GONE);
                    }
                } else {
                    if (ivMoreMsgDown != null) {
                        ivMoreMsgDown.setVisibility(View.GONE);
                    }
                }
                break;
            case 49156:
                // The event data must be a GiftEntity; the same object is passed to both lists.
                publicChatAdapter.addGiftMessage((GiftEntity) eventWrapper.getData());
                landscapeChatAdapter.addGiftMessage((GiftEntity) eventWrapper.getData());
                break;

            case 49159:
                publicChatAdapter.addGiftBroadcast((GuestGiftEntity) eventWrapper.getData());
                landscapeChatAdapter.addGiftBroadcast((GuestGiftEntity) eventWrapper.getData());
                break;

            case 8212:
                // Pending messages are flushed before resizing. The data must be a non-null
                // Boolean, because unboxing null throws.
                publicChatAdapter.tryFlush();
                landscapeChatAdapter.tryFlush();
                resetPublicChatContainerSize((boolean) eventWrapper.getData());
                break;
            case 8195:
                // In landscape this hides the portrait list and container. In portrait it shows
                // them and hides the landscape chat. The background then follows the new state.
                if (publicChatView != null) {
                    publicChatView.setVisibility(isLandscape()? View.GONE : View.VISIBLE);
                }
                if (publicChatViewLayout != null) {
                    publicChatViewLayout.setVisibility(isLandscape()? View.GONE : View.VISIBLE);
                }
                if (!isLandscape()) {
                    mLandscapeChat.setVisibility(View.GONE);
                }
                updateLandscapeChatBackground();
                break;
            case 8283:
                // The landscape chat is visible only when the screen is landscape and isModeTwo
                // holds.
                if (mLandscapeChat != null) {
                    mLandscapeChat.setVisibility(isModeTwo() && isLandscape() ? View.VISIBLE : View.GONE);
                }
                break;
            case 8284:
            case 8240:
                updateLandscapeChatBackground();
                break;

            case 45316: {
                LiveEnterStudioEntity entity = (LiveEnterStudioEntity) eventWrapper.getData();

                // Events for another user id than getRoomMode() are ignored.
                if (entity == null
                        || entity.user_id != getRoomMode()) {
                    return;
                }

                entity.isFansGroupMember();
                entity.hasFansGroupByThisHost();
                UserSession.getUserId();

                // The container size follows whether the entered live uses six multi-guest seats.
                resetPublicChatContainerSize(entity.is6SeatMultiGuestLive());

                break;
            }

            case 8247:
            case 8207:
                // Both codes force a resize with the flag true.
                resetPublicChatContainerSize(true);
                break;

            case 8307:
            case 8317:
                if (publicChatAdapter != null) {
                    publicChatAdapter.clearAll();
                }
                if (landscapeChatAdapter != null) {
                    landscapeChatAdapter.clearAll();
                }
                break;

            case 49154:
            case 8350:
            case 8351:
                // Hosts and admins get TTS suspended and both lists expanded. Everyone else gets
                // TTS resumed and lists collapsed. notifyAdapterChanged then rebinds the items.
                if (isActivityActive()) {
                    if (publicChatAdapter != null && landscapeChatAdapter != null) {
                        boolean ttsAwardMode = isRoomHost() || isRoomAdmin();
                        TtsManager.getInstance().setSuspended(ttsAwardMode);
                        publicChatAdapter.setExpanded(ttsAwardMode);
                        publicChatAdapter.notifyAdapterChanged();

                        landscapeChatAdapter.setExpanded(ttsAwardMode);
                        landscapeChatAdapter.notifyAdapterChanged();
                    }
                }
                break;

            case 8359:
                if (isActivityActive()) {
                    if (publicChatAdapter != null) {
                        // The data is a String, and arg1 equal to 1 is passed as the watch flag;
                        // only the portrait list is updated.
                        publicChatAdapter.updateWatchState((String) eventWrapper.getData(), eventWrapper.arg1 == 1);
                    }
                }
                break;

            default:
                // do nothing;
                break;
        }
    }

    /**
     * Adds host_id, host_name, host_avatar and host_level query parameters to an http or https
     * notice link. A link without '?' gets '?host_id=…', while one with a query gets '&host_id=…'.
     * The name and avatar go through AppUtils helpers that take the next key as their last
     * argument.
     */
    private void appendHostInfoToUrl(RoomNoticeEntity entity) {
        UserEntity userEntity = getUserEntity();
        if (userEntity != null && entity != null && URLUtil.isNetworkUrl(entity.clickLink)) {
            StringBuilder sb = new StringBuilder();
            sb.append(entity.clickLink);
            if (entity.clickLink.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("host_id=").append(userEntity.user_id)
                    .append("&host_name=");
            AppUtils.appendEncodedString(userEntity.loginname, sb, "&host_avatar=");
            AppUtils.appendEncodedProtocol(userEntity.avatar, sb, "&host_level=");
            // The level is appended last and the result replaces the entity's link in place.
            entity.clickLink = sb.append(userEntity.level).toString();
        }
    }

    @Override
    public void onBecomeVisible() {
        // In landscape mode two, the landscape chat is hidden whenever the room becomes visible.
        if (isLandscape() && isModeTwo()) {
            if (mLandscapeChat != null) {
                mLandscapeChat.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onInit() {
        // Queues the delayed landscape reveal for after the first layout.
        showLandscapeChatAfterLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindView(View v) {
        // super.bindView runs first so that the @BindView fields are set before any of them is
        // used.
        super.bindView(v);

        // The first call always applies because sizeDirty starts true.
        resetPublicChatContainerSize(false);
        loveEnabled = DevicePerformance.isDeviceSupported(getActivity());

        // Both adapters are built on this one list, so messages already stored by
        // RoomSocketManager show in both orientations.
        List<ChatMessage> chatMessages = RoomSocketManager.getInstance().getChatMessages();
        publicChatAdapter = ChatListViewManager.createWithList(getActivity(), publicChatView, ivMoreMsgDown,
                chatMessages, false);
        publicChatAdapter.setRecentIds(RoomSocketManager.getInstance().getChatUserIds());
        // The landscape panel is sized before its adapter is created.
        updateLandscapeChatWidth();
        landscapeChatAdapter = ChatListViewManager.createWithList(getActivity(), mLandscapeChatRV, ivMoreMsgDownLandscape,
                chatMessages, true);
        landscapeChatAdapter.setItemStyle(12);

        // Consume touches on the landscape chat list while recording
        mLandscapeChatRV.setOnTouchListener((v1, event) -> {
            // Returning false lets RecyclerView handle the touch normally.
            if (LiveRecordState.getInstance().getRecording()) {
                return true;
            }
            return false;
        });
    }
}
