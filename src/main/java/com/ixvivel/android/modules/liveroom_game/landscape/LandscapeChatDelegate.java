/*
 * Shows the room's chat list in landscape and special layouts and decides when it is visible,
 * faded or hidden. bindView builds a ChatListViewManager from the socket manager's stored
 * messages, filtered by the user's shield settings. After that, onEventBusMainThread takes socket
 * JSON and app events, sends each message to a matching add method on that manager, and calls
 * refreshChatVisibility when a message is accepted. refreshChatVisibility shows or hides the chat
 * panel and the input bars based on orientation and the isModeOne, isModeTwo and isSpecialMode
 * checks. In some modes it also posts a delayed message to hideHandler, which fades the panel out.
 */
package com.ixvivel.android.modules.liveroom_game.landscape;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.TextSpanHelper;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.common.view.GameLiveLoadingView;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.OrientationSettings;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.liveroom.publicchat.ChatListViewManager;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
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
import app.util.common.AppUtils;
import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every UI change here goes through null checks on the bound views and isActivityActive, because
 * events can arrive before bindView or after unbindView.
 */
public class LandscapeChatDelegate extends LiveRoomDelegate {
    @BindView(R.id.ly_landscape_chat_view)
    LinearLayout mLandscapeChat;

    @BindView(R.id.iv_landscape_more_chat_msg_down)
    View ivMoreMsgDownLandscape;

    @BindView(R.id.rv_landscape_chat_list)
    RecyclerView mLandscapeChatRV;

    /**
     * Created in bindView. Most later calls to add messages, flush, change flags or refresh go
     * through it.
     */
    ChatListViewManager chatView;
    /**
     * The fade-out animator currently running, if any. refreshChatVisibility cancels it before
     * resetting alpha so a fade in progress can't override the reset.
     */
    private ObjectAnimator chatFadeAnimator;
    /**
     * Starts true and is set to false by events 49154, 8350 or 8351. The code shown never sets it
     * back to true. Once cleared, the 8377 branch no longer shows the loading view, even if play
     * has not started.
     */
    private boolean loadingPending = true;
    /**
     * The shield flags all start false. bindView overwrites them through applyShieldParam, and
     * event 8306 does so again later. A true flag means that message kind is hidden or limited.
     */
    private boolean shieldEnterRoomMessage = false;
    private boolean shieldSendGiftMessage = false;
    private boolean shieldFollowedMessage = false;
    private boolean shieldAutoRead = false;
    private boolean shieldSubscriptionMessage = false;
    private boolean shieldPayMessage = false;
    private boolean shieldGuestMessage = false;
    /**
     * The padding values stay zero until bindView converts them from dp. The 8377 branch uses them
     * to pad the chat RecyclerView.
     */
    private int chatPaddingTop = 0;
    private int chatPaddingBottom = 0;
    private int chatPaddingRight;
    /**
     * Set in bindView from DevicePerformance. When false, onLove messages are dropped before they
     * are parsed.
     */
    private boolean loveMessageEnabled = true;
    @BindView(R.id.gameLiveLoadingView)
    GameLiveLoadingView gameLiveLoadingView;
    @BindView(R.id.rl_threater_chat)
    RelativeLayout mThreaterChatInputLayout;
    @BindView(R.id.rl_landscape_bottom_chat_list)
    RelativeLayout mFullModeChatInputLayout;

    @BindView(R.id.ll_landscape_live_container)
    LinearLayout mLiveContainer;

    public LandscapeChatDelegate(BaseActivity context) {
        super(context);
    }

    /**
     * Called from onInit. It only ever makes the panel visible, and only in landscape when
     * isModeTwo is true. onBecomeVisible does the opposite and hides it in that same state.
     */
    private void showLandscapeChat() {
        if (isLandscape() && isModeTwo() && isActivityActive()) {
            if (mLandscapeChat != null) {
                mLandscapeChat.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gives the panel a solid color resource in landscape when isModeTwo is true, and a
     * transparent one in every other state. Events 8195, 8283, 8240, 8241 and 8377 reapply it.
     */
    private void updateChatBackground() {
        if (mLandscapeChat != null) {
            if (this.isLandscape() && this.isModeTwo()) {
                this.mLandscapeChat.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_12181c));
            } else {
                this.mLandscapeChat.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            }
        }
    }

    // Fades the chat list out once the delayed hide message arrives
    private WeakHandler hideHandler = new WeakHandler(new Handler.Callback() {
        // Returns false in every case, so this callback never claims the message as handled.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null
                    && isActivityActive()
                    && msg.what == 10012) {
                // By Java precedence, this reads as (landscape and neither isModeTwo nor
                // isModeOne) or (special mode and not isModeOne). The fade only happens in those
                // states. If the mode changed during the 5 second wait, the message is ignored.
                if (isLandscape() && !isModeTwo() && !isModeOne() || isSpecialMode() && !isModeOne()) {
                    if (mLandscapeChat != null) {
                        CommonHelper.cancelAnimator(chatFadeAnimator);
                        // Only alpha is animated, from 1 to 0 over 2 seconds. Visibility stays
                        // VISIBLE, so a panel that has faded can still receive touches, and its
                        // touch listener can bring it back.
                        chatFadeAnimator = ObjectAnimator.ofFloat(mLandscapeChat, View.ALPHA, 1f, 0f);
                        chatFadeAnimator.setDuration(2000);
                        AppUtils.setAccelerateInterpolator(chatFadeAnimator);
                        chatFadeAnimator.start();
                        postEventId(8358);
                    }
                }
            }
            return false;
        }
    });

    /**
     * Every accepted chat message and many events call this. Each call cancels any fade, resets
     * alpha to 1 and removes any queued 10012 message. So in the case that auto-hides, the 5
     * second timer restarts each time. For example, a message arriving 4 seconds after the
     * previous one pushes the fade back, and the panel fades only about 7 seconds after the last
     * refresh.
     */
    final void refreshChatVisibility() {
        if (isActivityActive()
                && hideHandler != null
                && mLandscapeChat != null) {
            if (chatFadeAnimator != null) {
                CommonHelper.cancelAnimator(chatFadeAnimator);
            }
            // In landscape or special mode, isModeTwo keeps the panel shown with no timer and
            // isModeOne hides it. Any other mode shows it and schedules the fade. Outside both
            // landscape and special mode, the panel is hidden.
            if (isLandscape() || isSpecialMode()) {
                if (mLandscapeChat != null) {
                    if (mLandscapeChat.getAlpha() != 1f) {
                        mLandscapeChat.setAlpha(1f);
                    }
                    hideHandler.removeMessages(10012);
                    if (isModeTwo()) {
                        if (mLandscapeChat.getVisibility() != View.VISIBLE) {
                            mLandscapeChat.setVisibility(View.VISIBLE);
                        }
                    } else if (isModeOne()) {
                        if (mLandscapeChat.getVisibility() != View.GONE) {
                            mLandscapeChat.setVisibility(View.GONE);
                        }
                    } else {
                        if (mLandscapeChat.getVisibility() != View.VISIBLE) {
                            mLandscapeChat.setVisibility(View.VISIBLE);
                        }
                        hideHandler.sendEmptyMessageDelayed(10012, 5000);
                    }
                }
            } else {
                if (mLandscapeChat != null && mLandscapeChat.getVisibility() != View.GONE) {
                    mLandscapeChat.setVisibility(View.GONE);
                }
            }
            // The input bar depends on orientation alone, not on special mode. In landscape,
            // isModeTwo gets the theater bar and any other mode gets the full-mode bar. Portrait
            // gets neither, even in special mode.
            if (isLandscape()) {
                if (isModeTwo()) {
                    setTheaterInputVisibility(View.VISIBLE);
                    setFullModeInputVisibility(View.GONE);
                } else {
                    setFullModeInputVisibility(View.VISIBLE);
                    setTheaterInputVisibility(View.GONE);
                }
            } else {
                setFullModeInputVisibility(View.GONE);
                setTheaterInputVisibility(View.GONE);
            }

        }
    }

    private void setFullModeInputVisibility(int visibility) {
        if (mFullModeChatInputLayout != null) {
            mFullModeChatInputLayout.setVisibility(visibility);
        }
    }

    private void setTheaterInputVisibility(int visibility) {
        if (mThreaterChatInputLayout != null) {
            mThreaterChatInputLayout.setVisibility(visibility);
        }
    }

    /**
     * Besides hiding the down arrow, this resets the list adapter's mode to the current
     * getRoomMode value.
     */
    public void hideMoreMessageButton() {
        if (ivMoreMsgDownLandscape != null)
            ivMoreMsgDownLandscape.setVisibility(View.GONE);
        if (chatView != null) {
            chatView.setAdapterMode(getRoomMode());
        }
    }

    /**
     * Width comes from the real screen width when the activity is full screen, and from the normal
     * screen width otherwise. isModeTwo uses the theater width helper instead of the regular chat
     * width helper. The panel is anchored to the parent's end, fills its height, and has its
     * bottom and left margins cleared.
     */
    public void updateChatLayoutParams() {
        if (mLandscapeChat == null) return;
        int screenWidth;
        if (ScreenUtils.isFullScreen(getActivity()))
            screenWidth = ScreenUtils.getRealScreenWidth(getActivity());
        else
            screenWidth = ScreenUtils.getScreenWidth((Context) getActivity());
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mLandscapeChat.getLayoutParams();
        int width = isModeTwo() ? ScreenUtils.getTheaterChatWidth(getActivity(), screenWidth) : ScreenUtils.getChatWidth(getActivity(), screenWidth);
        if (layoutParam == null) {
            layoutParam = new RelativeLayout.LayoutParams(
                    width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParam.width = width;
            layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Rules from an earlier special-mode layout are removed first, so that switching out of
        // special mode doesn't leave the panel pinned to the bottom-start corner.
        layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParam.bottomMargin = 0;
        layoutParam.leftMargin = 0;
        // Special mode overrides the defaults above. The panel becomes the full display width and
        // 220dp tall, sits at the bottom-start corner with an 82dp bottom margin and a 12dp left
        // margin, and drops the end rule added just before.
        if (isSpecialMode()) {
            layoutParam.width = ScreenUtils.getDisplayWidth(getActivity());
            layoutParam.height = ScreenUtils.dp2px(getActivity(), 220.0F);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParam.bottomMargin = ScreenUtils.dp2px(getActivity(), 82.0F);
            layoutParam.leftMargin = ScreenUtils.dp2px(getActivity(), 12.0F);
        }
        mLandscapeChat.setLayoutParams(layoutParam);
    }

    /**
     * The panel is hidden and all queued hideHandler messages are removed before unbinding.
     * Without this, a pending 10012 fade could fire after the views are released.
     */
    @Override
    public void unbindView() {
        if (mLandscapeChat != null) {
            mLandscapeChat.setVisibility(View.GONE);
        }
        TextSpanHelper.clearCaches();
        hideHandler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    /**
     * Does nothing while recording or while the screen orientation is locked. Otherwise it posts
     * event 8285 and then event 8303 with the clicked view's id. The 8303 branch below refreshes
     * only for the two send-gift ids, so these chat-button ids cause no refresh in this class.
     */
    @OnClick({R.id.btn_liveroom_landscape_chat, R.id.land_btn_chat_input})
    public void onClick(View v) {
        if (LiveRecordState.getInstance().getRecording())
            return;
        int vid = v.getId();
        if (vid == R.id.btn_liveroom_landscape_chat || vid == R.id.land_btn_chat_input) {
            if (OrientationSettings.getInstance().isScreenLocked()) {
                return;
            }
            postEventId(8285);
            postEvent(new EventWrapper(8303, vid));
        }

    }

    /**
     * Socket payloads arrive as event 49153 with a JSONObject, and the "cmd" field is matched
     * case-insensitively. For most commands, the matching add method returns whether the list
     * accepted the message. The panel is refreshed only when the message was accepted and playback
     * is not active.
     */
    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null || !isActivityActive()) return;
        int eventCode = wrapper.getEventCode();
        if (eventCode == 49153) {
            JSONObject messageObject = (JSONObject) wrapper.getData();
            String cmd = messageObject.optString("cmd");
            if ("onAdd".equalsIgnoreCase(cmd)) {
                EnterRoomMessage addUserEntity = EnterRoomMessage.fromJson(messageObject);
                // Both add calls run every time, because the || below comes after both
                // assignments. The panel refreshes if either one accepted the entry.
                boolean filterSuccess = chatView.addFilteredBarrage(addUserEntity);
                boolean addSuccess = chatView.addBarrage(addUserEntity);
                if ((filterSuccess || addSuccess) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("onChat".equalsIgnoreCase(cmd)) {

                // A message must be non-null and not ignored. It must also pass the blacklist rule
                // explained below, and then be accepted by addSubscribeMessage, which has to
                // return non-null.
                TtsChatEntity barrageEntity = TtsChatEntity.fromJson(messageObject);
                // A blocked sender is still shown in any of these cases: float window shown,
                // float window active, the viewer not logged in, or getRoomMode() equal to the
                // current user id.
                if (barrageEntity != null && barrageEntity.isNotIgnored() && (!BlackListManager.getInstance().isBlocked(barrageEntity.userId) || isFloatWindowShown() || isFloatWindowActive() || !UserSession.isLoggedIn() || getRoomMode() == UserSession.getUserId())) {
                    if (chatView.addSubscribeMessage(barrageEntity) != null && !PlaybackController.getInstance().isActive()) {
                        refreshChatVisibility();
                    }
                }
            } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                // Uses the same blacklist exceptions as onChat but has no ignored check. It also
                // refreshes whenever playback is inactive, whether or not the add call accepted
                // the message.
                PayChatEntity messageEntity = PayChatEntity.fromJson(messageObject);
                if (messageEntity != null && (!BlackListManager.getInstance().isBlocked(messageEntity.userId) || isFloatWindowShown() || isFloatWindowActive() || !UserSession.isLoggedIn() || getRoomMode() == UserSession.getUserId())) {
                    chatView.addRichMessage(messageEntity);
                    if (!PlaybackController.getInstance().isActive()) {
                        refreshChatVisibility();
                    }
                }
            } else if ("onGift".equalsIgnoreCase(cmd)) {
                GiftEntity giftEntity = GiftEntity.fromJson(messageObject);
                if (chatView.addGiftMessage(giftEntity) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("onGuestGift".equalsIgnoreCase(cmd)) {
                GuestGiftEntity guestGiftEntity = GuestGiftEntity.fromJson(messageObject);
                if (chatView.addGiftBroadcast(guestGiftEntity) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("onLove".equalsIgnoreCase(cmd)) {
                if (loveMessageEnabled) {
                    LoveEntity loveEntity = LoveEntity.fromJson(messageObject);
                    if (chatView.addLightUpMessage(loveEntity) && !PlaybackController.getInstance().isActive()) {
                        refreshChatVisibility();
                    }
                }
            } else if ("onForbidden".equalsIgnoreCase(cmd)) {
                ForbidChatEntity forbidChatEntity = ForbidChatEntity.fromJson(messageObject);
                if (chatView.addJoinMessage(forbidChatEntity) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {
                RoomUserEntity userEntity = RoomUserEntity.fromJson(messageObject);
                if (chatView.addLeaveMessage(userEntity) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("onBroadcast".equalsIgnoreCase(cmd)) {
                // The click link is rewritten with host details before the notice is added, so the
                // stored entry already carries the longer link.
                RoomNoticeEntity broadcast = RoomNoticeEntity.fromJson(messageObject);
                appendHostInfoToUrl(broadcast);
                if (chatView.addRoomEvent(broadcast) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("onBroadcastV2".equalsIgnoreCase(cmd)) {
                OnBroadcastEntityV2 broadcast = OnBroadcastEntityV2.fromJson(messageObject);
                if (chatView.addNoticeMessage(broadcast) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("onGoldboxWinCoinsV2".equalsIgnoreCase(cmd)) {
                GoldBoxWinEntity goldBoxEntity = GoldBoxWinEntity.fromJson(messageObject);
                if (chatView.addLevelUpMessage(goldBoxEntity) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("notifyLevelTaskLuckyUsers".equalsIgnoreCase(cmd)) {
                MonthBoxWinMessage monthBoxWinMessage = MonthBoxWinMessage.fromJson(messageObject);
                if (chatView.addTaskMessage(monthBoxWinMessage) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("onBarrage".equalsIgnoreCase(cmd)) {
                ChatMessageEntity messageEntity = ChatMessageEntity.fromJson(messageObject);
                if (chatView.addSubscribeNotice(messageEntity) && !PlaybackController.getInstance().isActive()) {
                    refreshChatVisibility();
                }
            } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                // runCmdNotify wraps a second command. Its payload is in "runBody", and all three
                // handled runCmds need type 3. A missing runBody object ends the branch without
                // doing anything.
                String runCmd = messageObject.optString("runCmd");
                int type = messageObject.optInt("type");
                JSONObject jsonObject = messageObject.optJSONObject("runBody");
                if (jsonObject != null) {
                    if ("on_host_followed".equals(runCmd) && type == 3) {
                        // Followed notices are added only when the entity's roomId equals
                        // getRoomMode().
                        RoomUserInfoEntity entity = RoomUserInfoEntity.fromJson(jsonObject);
                        if (entity.roomId == getRoomMode() && chatView.addBanMessage(entity) && !PlaybackController.getInstance().isActive()) {
                            refreshChatVisibility();
                        }
                    } else if ("on_system_notice".equals(runCmd) && type == 3) {
                        OnBroadCastCmd broadCastCmd = OnBroadCastCmd.fromJson(jsonObject);
                        // System notices need type 1000 and a room_id equal to getRoomMode().
                        // Notices with an empty icon are added right away. Notices with an icon go
                        // through the image loader and ChatImageLoadListener.
                        if (broadCastCmd != null && broadCastCmd.type == 1000 && broadCastCmd.room_id == getRoomMode()) {
                            if (TextUtils.isEmpty(broadCastCmd.icon)) {
                                if (chatView != null && chatView.addBroadcast(broadCastCmd) && !PlaybackController.getInstance().isActive()) {
                                    refreshChatVisibility();
                                }
                            } else {
                                // Load the notice icon first; the listener adds the message afterwards
                                ImageLoader.getInstance()
                                        .loadImage(broadCastCmd.icon, new ChatImageLoadListener(this, broadCastCmd));
                            }
                        }
                    } else if ("on_subscription_notification".equals(runCmd) && type == 3) {
                        OnSubscriptionCmd onSubscriptionCmd = OnSubscriptionCmd.fromJson(jsonObject);
                        if (chatView != null && chatView.addSubscription(onSubscriptionCmd) && !PlaybackController.getInstance().isActive()) {
                            refreshChatVisibility();
                        }
                    }
                }
            } else if ("onRecallMsg".equalsIgnoreCase(cmd)) {
                // A recall removes the entry with that msgId through removeByUser. The panel is
                // not refreshed.
                MessageIdEntity messageIdEntity = MessageIdEntity.fromJson(messageObject);
                if (messageIdEntity != null && chatView != null) {
                    chatView.removeByUser(messageIdEntity.msgId);
                }
            }
        } else if (eventCode == 49156) {
            // Gift events posted inside the app, 49156 and 49159, refresh on acceptance without
            // checking whether playback is active, unlike the socket "onGift" and "onGuestGift"
            // paths.
            GiftEntity giftEntity = (GiftEntity) wrapper.getData();
            if (chatView.addGiftMessage(giftEntity)) {
                refreshChatVisibility();
            }
        } else if (eventCode == 49159) {
            GuestGiftEntity giftEntity = (GuestGiftEntity) wrapper.getData();
            if (chatView.addGiftBroadcast(giftEntity)) {
                refreshChatVisibility();
            }
        } else if (eventCode == 8212) {
            chatView.tryFlush();
        } else if (eventCode == 8195) {
            refreshChatVisibility();
            updateChatBackground();
        } else if (eventCode == 8283) {
            // isModeTwo switches the list to compact and the theater input bar. Any other mode
            // switches to non-compact and the full-mode bar. The following refresh, background and
            // layout calls then match the panel to the new mode.
            if (isModeTwo()) {
                if (chatView != null) {
                    chatView.setCompactFlag(true);
                    chatView.refreshList();
                }
                setTheaterInputVisibility(View.VISIBLE);
                setFullModeInputVisibility(View.GONE);
            } else {
                if (chatView != null) {
                    chatView.setCompactFlag(false);
                    chatView.refreshList();
                }
                setFullModeInputVisibility(View.VISIBLE);
                setTheaterInputVisibility(View.GONE);
            }
            refreshChatVisibility();
            updateChatBackground();
            updateChatLayoutParams();
        } else if (eventCode == 8318) {
            refreshChatVisibility();
        } else if (eventCode == 8241) {
            updateChatBackground();
        } else if (eventCode == 8240) {
            updateChatBackground();
        } else if (eventCode == 8306) {
            // Applies the new shield settings to the flags, the list and TTS. With auto-read
            // shielded, the list header is set to an empty string. Otherwise the adapter is just
            // notified.
            applyShieldParam((ShieldRecordManager.ShieldRecordParam) wrapper.getData());
            if (isActivityActive() && chatView != null) {
                if (shieldAutoRead) {
                    chatView.updateHeader("");
                } else {
                    chatView.notifyAdapterChanged();
                }
            }
        } else if (eventCode == 8307 || eventCode == 8317) {
            // Both event codes empty the whole chat list.
            if (chatView != null) {
                chatView.clearAll();
            }
        } else if (eventCode == 8319) {
            refreshChatVisibility();
        } else if (eventCode == 57345) {
            refreshChatVisibility();
        } else if (eventCode == 8242 || eventCode == 8320) {
            refreshChatVisibility();
        } else if (eventCode == 8287 || eventCode == 8321) {
            refreshChatVisibility();
        } else if (eventCode == 8303) {
            // The payload is a view id from an 8303 event, such as the one onClick posts. Only the
            // two send-gift button ids cause a refresh.
            int eid = (int) wrapper.getData();
            if (R.id.land_full_btn_send_gift == eid
                    || R.id.p_fullscreen_send_gift_btn == eid) {
                refreshChatVisibility();
            }
        } else if (eventCode == 8344) {
            if (isActivityActive() && chatView != null) {
                String text = (String) wrapper.getData();
                chatView.updateHeader(text);
            }
        } else if (eventCode == 49154 || eventCode == 8350 || eventCode == 8351) {
            // Clearing this flag means any later 8377 event will not bring the loading view back.
            loadingPending = false;
            if (gameLiveLoadingView != null) {
                gameLiveLoadingView.hide();
            }
            if (isActivityActive() && chatView != null) {
                // The list is expanded only when the float window is shown or the float
                // window is active.
                boolean compact = isFloatWindowShown() || isFloatWindowActive();
                chatView.setExpanded(compact);
                chatView.notifyAdapterChanged();
            }
        } else if (eventCode == 8359) {
            if (isActivityActive() && chatView != null) {
                boolean enable = wrapper.arg1 == 1;
                // arg1 equal to 1 means enabled, and any other value means disabled. The String
                // payload is passed to updateWatchState as is.
                chatView.updateWatchState((String) wrapper.getData(), enable);
            }
        } else if (eventCode == 8377) {
            // Runs a full relayout: visibility, background, layout params, then smooth scrolling,
            // which is on only in special mode.
            refreshChatVisibility();
            updateChatBackground();
            updateChatLayoutParams();
            if (isActivityActive() && chatView != null) {
                chatView.setSmoothFlag(isSpecialMode());
            }
            // Padding depends on the mode. With isModeTwo, the list gets top and right padding and
            // the container gets none. In special mode, the list gets right padding only, and the
            // container gets 20dp of bottom padding while playback is running. In every other
            // mode, the list gets top, right and bottom padding and the container gets none.
            if (isModeTwo()) {
                if (mLandscapeChatRV != null) {
                    mLandscapeChatRV.setPadding(0, chatPaddingTop, chatPaddingRight, 0);
                }
                if (mLiveContainer != null) {
                    mLiveContainer.setPadding(0, 0, 0, 0);
                }
            } else {
                if (isSpecialMode()) {
                    if (mLiveContainer != null) {
                        mLiveContainer.setPadding(0, 0, 0, PlaybackController.getInstance().isRunning() ? ScreenUtils.dp2px(getActivity(), 20.0F) : 0);
                    }
                    if (mLandscapeChatRV != null) {
                        mLandscapeChatRV.setPadding(0, 0, chatPaddingRight, 0);
                    }
                } else {
                    if (mLandscapeChatRV != null) {
                        mLandscapeChatRV.setPadding(0, chatPaddingTop, chatPaddingRight, chatPaddingBottom);
                    }
                    if (mLiveContainer != null) {
                        mLiveContainer.setPadding(0, 0, 0, 0);
                    }
                }
            }
            // With isModeTwo, the loading view is shown only if the activity reports play has not
            // started and loadingPending is still true. An activity of any other type counts as
            // not started.
            if (isModeTwo()) {
                    boolean playStarted = false;
                    BaseActivity activity = getActivity();
                    if (activity instanceof GameLiveRoomActivity) {
                        playStarted = ((GameLiveRoomActivity) activity).isPlayStarted();
                    } else if (activity instanceof LiveRoomActivity) {
                        playStarted = ((LiveRoomActivity) activity).isPlayStarted();
                    }
                    if (!playStarted && loadingPending) {
                        gameLiveLoadingView.show();
                    } else {
                        gameLiveLoadingView.hide();
                    }
                } else {
                    if (gameLiveLoadingView != null) {
                        gameLiveLoadingView.hide();
                    }
                }
        } else if (eventCode == 8379) {
            refreshChatVisibility();
        } else if (eventCode == 8380) {
            // Flushes pending entries into the list before the refresh, so that a panel being
            // shown has those entries in place.
            if (chatView != null) {
                chatView.tryFlush();
            }
            refreshChatVisibility();
        }
    }

    /**
     * Does nothing if either the host user or the notice is null, or if clickLink is not an http
     * or https URL. A null link fails that check. The separator is "&" when the link already has a
     * "?" and "?" otherwise. Then host_id, host_name, host_avatar and host_level are added in that
     * order, and each helper call is given the key that follows its value.
     */
    private void appendHostInfoToUrl(RoomNoticeEntity broadcast) {
        UserEntity user = getUserEntity();
        if (user == null || broadcast == null) return;
        if (URLUtil.isNetworkUrl(broadcast.clickLink)) {
            StringBuilder sb = new StringBuilder();
            sb.append(broadcast.clickLink);
            if (broadcast.clickLink.contains("?"))
                sb.append("&");
            else
                sb.append("?");
            sb.append("host_id=").append(user.user_id)
                    .append("&host_name=");
            AppUtils.appendEncodedString(user.loginname, sb, "&host_avatar=");
            AppUtils.appendEncodedProtocol(user.avatar, sb, "&host_level=");
            sb.append(user.level);
            broadcast.clickLink = sb.toString();
        }
    }

    /**
     * In landscape with isModeTwo, the panel is hidden when this delegate becomes visible. A later
     * refreshChatVisibility call shows it again.
     */
    @Override
    public void onBecomeVisible() {
        if (isLandscape() && isModeTwo()) {
            if (mLandscapeChat != null) {
                mLandscapeChat.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onInit() {
        showLandscapeChat();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Love messages are enabled only on devices that DevicePerformance reports as supported.
        loveMessageEnabled = DevicePerformance.isDeviceSupported(getActivity());
        // The shield flags must be set before the stored messages are filtered below. chatView is
        // still null at this point, so this call only sets the flags and TTS auto-read. The same
        // flags are pushed to the list after it is created.
        applyShieldParam(ShieldRecordManager.getShieldRecordParam());
        BaseActivity activity = getActivity();
        RecyclerView rv = mLandscapeChatRV;
        View moreMsgView = ivMoreMsgDownLandscape;
        List<ChatMessage> list = RoomSocketManager.getInstance().getChatMessages();
        List<ChatMessage> filteredList = new ArrayList<>();
        for (ChatMessage chatMessage : list) {
            // Messages of types 1, 3, 9 and 13 are skipped when the matching shield flag is on,
            // unless their getSubType equals the current user id. For example, with enter-room
            // shielding on, a type 1 message whose subType equals the user's id is kept, and one
            // with any other subType is dropped. Every other type is always kept.
            if (chatMessage.type == 1 && shieldEnterRoomMessage && UserSession.getUserId() != chatMessage.getSubType()) {
                continue;
            }
            if (chatMessage.type == 9 && shieldFollowedMessage && UserSession.getUserId() != chatMessage.getSubType()) {
                continue;
            }
            if (chatMessage.type == 3 && shieldSendGiftMessage && UserSession.getUserId() != chatMessage.getSubType()) {
                continue;
            }
            if (chatMessage.type == 13 && shieldSubscriptionMessage && UserSession.getUserId() != chatMessage.getSubType()) {
                continue;
            }
            filteredList.add(chatMessage);
        }
        // The list starts from the filtered copy, so the socket manager's own list is never
        // changed here.
        chatView = ChatListViewManager.createWithList(activity, rv, moreMsgView, filteredList, true);
        ivMoreMsgDownLandscape.setBackground(ColorResolver.getDrawable(getActivity(), R.drawable.night_nn_chat_more_white_bg));
        // Seeds the list with the user ids the socket manager already holds, so recent-user state
        // survives rebinding.
        chatView.setRecentIds(RoomSocketManager.getInstance().getChatUserIds());
        chatView.setItemStyle(12);
        chatView.setInsertDelayed(true);
        chatView.setCompactFlag(false);
        chatPaddingTop = ScreenUtils.dp2px(getActivity(), 12.0F);
        chatPaddingBottom = ScreenUtils.dp2px(getActivity(), 7.0F);
        ScreenUtils.dp2px(getActivity(), 12.0F);
        chatPaddingRight = ScreenUtils.dp2px(getActivity(), 12.0F);
        if (chatView != null) {
            chatView.updateBarrageShowFlag(shieldEnterRoomMessage);
            chatView.updateGiftShowFlag(shieldSendGiftMessage);
            chatView.setOnlySelfPrivate(shieldFollowedMessage);
            chatView.setPlaceholder(shieldAutoRead);
            chatView.setOnlySelfSubscribe(shieldSubscriptionMessage);
            chatView.setOnlySelfRich(shieldPayMessage);
            chatView.setHideAnonymous(shieldGuestMessage);
        }
        // A touch down in landscape without isModeTwo, or in special mode, posts 8319, which this
        // class answers with refreshChatVisibility. That brings back a faded panel and restarts
        // the hide timer. Returning the recording state consumes every touch while recording,
        // which blocks list scrolling.
        mLandscapeChatRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isLandscape() && !isModeTwo() || isSpecialMode()) {
                        postEventId(8319);
                    }
                }
                return LiveRecordState.getInstance().getRecording();
            }
        });
        // The outer panel posts the same 8319 event but always returns false, so touches still
        // reach the views below it.
        mLandscapeChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isLandscape() && !isModeTwo() || isSpecialMode()) {
                        postEventId(8319);
                    }
                }
                return false;
            }
        });
        updateChatLayoutParams();
    }

    /**
     * A null parameter falls back to shielding followed, enter-room and auto-read messages, with
     * the other four kinds not shielded. For a non-null parameter, each field means shielded only
     * when it equals exactly 1, so 0 or 2 both mean not shielded.
     */
    private void applyShieldParam(ShieldRecordManager.ShieldRecordParam shieldRecordParam) {
        if (shieldRecordParam == null) {
            shieldFollowedMessage = shieldEnterRoomMessage = shieldAutoRead = true;
            shieldSendGiftMessage = shieldSubscriptionMessage = shieldPayMessage = shieldGuestMessage = false;
        } else {
            shieldEnterRoomMessage = shieldRecordParam.isShieldEnterRoomMessage == 1;
            shieldSendGiftMessage = shieldRecordParam.isShieldSendGiftMessage == 1;
            shieldFollowedMessage = shieldRecordParam.isShieldUserFollowedMessage == 1;
            shieldAutoRead = shieldRecordParam.isShieldUserAutoRead == 1;
            shieldSubscriptionMessage = shieldRecordParam.isShieldSubscription == 1;
            shieldPayMessage = shieldRecordParam.isShieldPayMsg == 1;
            shieldGuestMessage = shieldRecordParam.isShieldGuestUserMsg == 1;
        }
        if (chatView != null) {
            chatView.updateBarrageShowFlag(shieldEnterRoomMessage);
            chatView.updateGiftShowFlag(shieldSendGiftMessage);
            chatView.setOnlySelfPrivate(shieldFollowedMessage);
            chatView.setPlaceholder(shieldAutoRead);
            chatView.setOnlySelfSubscribe(shieldSubscriptionMessage);
            chatView.setOnlySelfRich(shieldPayMessage);
            chatView.setHideAnonymous(shieldGuestMessage);
        }
        // TTS auto-read is turned on or off to match shieldAutoRead, which is updated every time
        // the settings are applied, whether or not a list exists.
        TtsManager.getInstance().setAutoRead(shieldAutoRead);
    }
}
