/*
 * Runs the single floating game-live window: it shows the window over other apps, routes room
 * messages into its chat views, and takes it down again. show() needs overlay permission. It puts
 * the window back at the last saved position or at a default one, builds GameLiveFloatView, takes
 * its chat panel and gift list, and loads any buffered items into that list. The room handlers
 * feed the chat panel only while it exists. Gift, paid-chat and subscription items are kept in
 * pendingMessages while no gift list exists. hide() removes the window, saves its view info and
 * clears the buffer, while setHidden() only changes visibility.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.modules.liveroom.publicchat.ChatItemHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatListViewManager;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;
import com.ixvivel.android.websocket.room_im.entity.OnSubscriptionCmd;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.RoomNoticeEntity;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserInfoEntity;
import com.ixvivel.android.websocket.room_im.entity.LoveEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.log.Logger;
import app.analytics.AppLogger;
import app.floatwindow.FloatWindowManager;
import app.floatwindow.permission.OverlayPermissionManager;

import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.SubscribeChatHelper;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowController {
    private static final String TAG = AppUtils.appendSimpleName(FloatWindowController.class, new StringBuilder(), " dq");
    private GameLiveFloatView floatWindow;
    private ChatListViewManager chatPanel;
    Context context;
    private GiftReceiverList chatView;
    /**
     * True until show() gets past the permission check, and true again after hide(). setHidden()
     * never changes it, so isShowing() can report true while the view is GONE.
     */
    private boolean hidden = true;
    /**
     * Bound to the main looper whichever thread builds the controller; hide() drops everything
     * queued on it.
     */
    private Handler handler = null;
    /**
     * Holds chat items that arrive while no gift list exists. show() copies them into the new
     * list's adapter, and hide() clears them.
     */
    private List<ChatMessage> pendingMessages = new ArrayList<>();

    /**
     * The JVM creates INSTANCE when getInstance() first loads this holder class, so there is no
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final FloatWindowController INSTANCE = new FloatWindowController();
    }

    public static FloatWindowController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public FloatWindowController() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public List<ChatMessage> getChatMessages() {
        ChatListViewManager panel = this.chatPanel;
        // Returns null before show() has built the panel, after hide(), or when the panel has no
        // adapter.
        if (panel == null || panel.getAdapter() == null) {
            return null;
        }
        return this.chatPanel.getAdapter().getData();
    }

    public boolean isShowing() {
        return !this.hidden;
    }

    public void show(Context context, boolean videoOn, boolean audioOn, boolean chatOn) {
        // With a null context, or when the window is already up, this only makes any existing view
        // visible again. setHidden(false) does nothing if no view has been built.
        if (context == null || !this.hidden) {
            setHidden(false);
            Logger.debug(TAG, context + ",dq view is already added here", null);
            return;
        }
        AppLogger.logEvent(context, "float", "showtime", null, null, null, null, null);
        // The context is stored even when permission is missing, but hidden stays true then, so
        // the next call to show() tries again.
        this.context = context;
        if (!OverlayPermissionManager.getInstance().hasPermission(context)) {
            OverlayPermissionManager.getInstance().requestPermission(context);
            ToastUtils.show(context, "has no permission to show float window");
            return;
        }
        this.hidden = false;
        int h = ScreenUtils.getScreenHeight(context);
        WindowManager.LayoutParams floatViewParams = FloatWindowUtils.createLayoutParams(context);
        // Saved info, written by hide() or setHidden(true), restores the window's x and y. Its
        // audio and video flags are overwritten just below.
        LastFloatViewInfo info = (LastFloatViewInfo) CommonUtils.readObject(context, "SP_FLOAT_WIN_INFO");
        if (info != null) {
            floatViewParams.x = info.x;
            floatViewParams.y = info.y;
        } else {
            floatViewParams.x = ScreenUtils.dp2px(context, 20.0f);
            // Default position: with a density of 3 and a screen height of 2000px, x is 20dp =
            // 60px and y is 1000 + 70dp (210px) = 1210px.
            floatViewParams.y = (h / 2) + ScreenUtils.dp2px(context, 70.0f);
            info = new LastFloatViewInfo();
        }
        info.audioOn = audioOn;
        info.videoOn = videoOn;
        this.floatWindow = new GameLiveFloatView(context, floatViewParams, info);
        this.chatPanel = this.floatWindow.getChatManager();
        this.chatView = this.floatWindow.getGiftAdapter();
        GiftReceiverList giftReceiverList = this.chatView;
        // Buffered items go into the gift list only if it has an adapter; otherwise they stay in
        // pendingMessages.
        if (giftReceiverList != null && giftReceiverList.getAdapter() != null) {
            List<ChatMessage> list = this.pendingMessages;
            if (list != null && list.size() > 0) {
                this.chatView.getAdapter().addData(this.pendingMessages);
            }
        }
        GameLiveFloatView gameLiveFloatView = this.floatWindow;
        if (gameLiveFloatView != null && this.context != null) {
            // Both listeners keep a reference to this controller, so the menu and chat callbacks
            // use its current context.
            gameLiveFloatView.setFloatCallback(new NoOpChatCallback(this));
            this.floatWindow.setFloatEventListener(new FloatMenuListener(this));
        }
        FloatWindowUtils.addFloatView(context, floatViewParams, this.floatWindow);
        LiveRecordState.saveOrientationChangedTime(context, 0L);
    }

    public List<ChatMessage> getMessages() {
        GiftReceiverList giftReceiverList = this.chatView;
        // While no gift list exists this returns the live buffer itself, so callers see items
        // collected before show().
        return (giftReceiverList == null || giftReceiverList.getAdapter() == null) ? this.pendingMessages : this.chatView.getAdapter().getData();
    }

    /**
     * The count is passed to setUserCount on the float view, and the call does nothing while no
     * window exists.
     */
    public void setWindowMode(int count) {
        GameLiveFloatView gameLiveFloatView = this.floatWindow;
        if (gameLiveFloatView != null) {
            gameLiveFloatView.setUserCount(count);
        }
    }

    public void hide() {
        // The buffer is cleared even when the window is already hidden, so items gathered before
        // any show() are dropped here.
        List<ChatMessage> list = this.pendingMessages;
        if (list != null) {
            list.clear();
        }
        if (this.hidden) {
            return;
        }
        // The shared FloatWindowManager window, which the camera menu icon can open, is dismissed
        // along with this one.
        FloatWindowManager.getInstance().dismiss();
        this.hidden = true;
        GameLiveFloatView gameLiveFloatView = this.floatWindow;
        if (gameLiveFloatView != null) {
            gameLiveFloatView.release();
            FloatWindowUtils.removeFloatView(this.context, this.floatWindow);
            this.floatWindow = null;
            ChatListViewManager panel = this.chatPanel;
            if (panel != null) {
                panel.clearAll();
                this.chatPanel = null;
            }
            GiftReceiverList giftReceiverList = this.chatView;
            if (giftReceiverList != null) {
                giftReceiverList.release();
                this.chatView = null;
            }
            // The view info is read from the local reference after release and removal, and it is
            // saved so the next show() reopens at the same place.
            GameLiveFloatView floatView = gameLiveFloatView;
            if (floatView != null) {
                LastFloatViewInfo viewInfo = floatView.getLastViewInfo();
                if (viewInfo != null) {
                    CommonUtils.putSerializable(this.context, "SP_FLOAT_WIN_INFO", viewInfo);
                }
            }
        }
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setHidden(boolean hidden) {
        // GameLiveFloatView is a FrameLayout, so only visibility changes here. The window stays
        // attached and hidden keeps its value.
        FrameLayout frameLayout = this.floatWindow;
        if (frameLayout == null) {
            return;
        }
        frameLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Hiding saves the view info so its position survives. Showing refreshes the chat preview
        // and schedules the auto-hide.
        if (hidden) {
            GameLiveFloatView gameLiveFloatView = this.floatWindow;
            if (gameLiveFloatView == null) {
                return;
            }
            LastFloatViewInfo viewInfo = gameLiveFloatView.getLastViewInfo();
            if (viewInfo != null) {
                CommonUtils.putSerializable(this.context, "SP_FLOAT_WIN_INFO", viewInfo);
                return;
            }
            return;
        }
        this.floatWindow.updateChatPreview();
        this.floatWindow.scheduleAutoHide();
    }

    public void addMessage(ChatMessage message) {
        // Messages that arrive while no window exists are dropped, not buffered.
        if (message == null || this.floatWindow == null) {
            return;
        }
        this.floatWindow.showChatPreview(message);
    }

    public void onChatMessage(TtsChatEntity chatMessage) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addSubscribeMessage(chatMessage);
        }
    }

    public void onRoomInfo(EnterRoomMessage enterRoomEntity) {
        // The copy, with area set to 0, goes through the filtered barrage path, while the
        // unchanged entity is added as a normal barrage.
        EnterRoomMessage enterRoomCopy = enterRoomEntity.copy();
        enterRoomCopy.area = 0;
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addFilteredBarrage(enterRoomCopy);
            this.chatPanel.addBarrage(enterRoomEntity);
        }
    }

    public void onMicState(GiftEntity giftEntity) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addGiftMessage(giftEntity);
        }
        if (this.chatView == null) {
            // No chat view yet: keep the items until the float window is shown
            SubscribeChatHelper.sendGiftNotice(giftEntity, new ChatItemHelper.OnPreviewLoadedListener() {
                @Override
                public void onLoaded(ChatMessage chatItem) {
                    // The callback can run after hide() or show(), so it adds to whatever buffer
                    // exists when it fires.
                    if (FloatWindowController.this.pendingMessages != null) {
                        FloatWindowController.this.pendingMessages.add(chatItem);
                    }
                }
            });
            return;
        }
        GiftReceiverList giftReceiverList = this.chatView;
        // Once the gift list exists, only gifts that support area 2000 reach it. While it is
        // absent, every gift goes to the buffer whatever its area.
        if (giftEntity != null && giftEntity.isSupportArea(2000)) {
            // The lambda captures the list that exists now, so a late callback still targets that
            // list even after hide() has cleared chatView.
            SubscribeChatHelper.sendGiftNotice(giftEntity, chatItem -> GiftReceiverList.addMessageTo(giftReceiverList, chatItem));
        }
    }

    public void onTopic(PayChatEntity payChat) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addRichMessage(payChat);
        }
        GiftReceiverList giftReceiverList = this.chatView;
        if (giftReceiverList != null) {
            giftReceiverList.handleSubscribeMessage(payChat);
            return;
        }
        // Unlike gifts, the item is built right away. A null result is skipped.
        ChatMessage chatItem = SubscribeChatHelper.buildChatMessage(payChat);
        if (chatItem != null) {
            this.pendingMessages.add(chatItem);
        }
    }

    /**
     * This handler and the ones after it, up to onBroadcast, only feed the chat panel. Their items
     * are lost while no window exists, because nothing buffers them.
     */
    public void onRoomEvent(LoveEntity love) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addLightUpMessage(love);
        }
    }

    public void onGift(RoomNoticeEntity room) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addRoomEvent(room);
        }
    }

    public void onGuard(OnBroadcastEntityV2 guard) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addNoticeMessage(guard);
        }
    }

    public void onNotice(GoldBoxWinEntity notice) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addLevelUpMessage(notice);
        }
    }

    public void onMonthTask(MonthBoxWinMessage task) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addTaskMessage(task);
        }
    }

    public void onPk(RoomUserInfoEntity pk) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addBanMessage(pk);
        }
    }

    public void onBroadcast(OnBroadCastCmd broadcast) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addBroadcast(broadcast);
        }
    }

    public void onSubscription(OnSubscriptionCmd subscription) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.addSubscription(subscription);
        }
        GiftReceiverList giftReceiverList = this.chatView;
        if (giftReceiverList != null) {
            giftReceiverList.addSubscriptionMessage(subscription);
        } else if (this.pendingMessages != null) {
            // Built straight from the subscription's user, host and text fields, so it can join
            // the buffer until show() copies it into the gift list.
            ChatMessage chatItem = ChatMessage.newRoomMessage(13, subscription.user_id, subscription.user_name, subscription.host_id, subscription.text);
            this.pendingMessages.add(chatItem);
        }
    }

    /**
     * The text is passed to the panel's removeByUser, and the call is ignored while no panel
     * exists.
     */
    public void showText(String text) {
        ChatListViewManager panel = this.chatPanel;
        if (panel != null) {
            panel.removeByUser(text);
        }
    }
}
