/*
 * Shows gift notices and subscription messages as chat entries in a RecyclerView and keeps the
 * list pinned to the newest entry. Incoming entities become ChatMessage objects and are appended
 * through addMessage. Each append is followed by a scroll to the bottom, throttled to one per 500
 * ms. Scrolls that come too soon are deferred to MessageHandler, and release drops any that are
 * still pending.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.SubscribeChatHelper;
import app.util.CommonUtils;
import com.ixvivel.android.modules.livepusher.gift_receiver.GiftReceiverAdapter;
import com.ixvivel.android.modules.liveroom.publicchat.ChatLinearLayoutManager;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.OnSubscriptionCmd;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GiftReceiverList {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GiftReceiverAdapter adapter;
    private long lastScrollTime = 0L;
    /**
     * Handler() binds to the Looper of the thread that constructs this object.
     */
    private MessageHandler handler = new MessageHandler(this);


    public GiftReceiverList(Context context, RecyclerView recyclerView, List<ChatMessage> messageList, boolean hideEmptyView) {
        this.recyclerView = recyclerView;
        // Copies the initial messages so the adapter gets its own list; null or empty input gives
        // an empty list.
        List<ChatMessage> items = new ArrayList<>();
        if (messageList != null && messageList.size() > 0) {
            items.addAll(messageList);
        }
        layoutManager = new ChatLinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftReceiverAdapter(R.layout.nn_gift_receiver_item, items);
        if (!hideEmptyView) {
            adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.nn_common_empty, null));
        }
        this.recyclerView.setAdapter(adapter);
        // Jumps to the newest message without animation.
        scrollToBottom(false);
    }

    public GiftReceiverAdapter getAdapter() {
        return adapter;
    }

    public ChatMessage getLastItem() {
        if (adapter == null) {
            return null;
        }
        int size = adapter.getItemCount();
        if (size == 0) {
            return null;
        }
        return adapter.getItem(size - 1);
    }

    /**
     * Both paths record lastScrollTime, which addMessage uses for throttling. Nothing happens when
     * the list is empty.
     */
    private void scrollToBottom(boolean smooth) {
        if (smooth) {
            if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
                lastScrollTime = GuestInfoManager.currentTimeMillis();
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        } else {
            if (layoutManager != null && adapter != null && adapter.getItemCount() > 0) {
                lastScrollTime = GuestInfoManager.currentTimeMillis();
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Drops pending deferred scrolls, so none runs after release.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void handleSubscribeArea(GiftEntity giftEntity) {
        // isSupportArea(2000) decides which gifts produce a notice. Any message the helper
        // produces comes back through addMessageTo.
        if (giftEntity == null || !giftEntity.isSupportArea(2000)) {
            return;
        }
        SubscribeChatHelper.sendGiftNotice(giftEntity, chatMessage -> addMessageTo(this, chatMessage));
    }

    public void handleSubscribeMessage(PayChatEntity message) {
        if (message == null) {
            return;
        }
        ChatMessage chatMessage = SubscribeChatHelper.buildChatMessage(message);
        if (chatMessage != null) {
            addMessage(chatMessage);
        }
    }

    public void addSubscriptionMessage(OnSubscriptionCmd subscriptionCmd) {
        if (subscriptionCmd == null) {
            return;
        }
        ChatMessage message = ChatMessage.newRoomMessage(
                13, subscriptionCmd.user_id,
                subscriptionCmd.user_name, subscriptionCmd.host_id, subscriptionCmd.text);
        addMessage(message);
    }

    private void addMessage(ChatMessage message) {
        if (adapter == null) {
            return;
        }
        if (message == null) {
            return;
        }
        adapter.addData(message);
        long currTime = GuestInfoManager.currentTimeMillis();
        // Scrolls at once if the last scroll was more than 500 ms ago; otherwise it replaces any
        // pending deferred scroll with one due 500 ms from now. For example, adds at t=0, 100 and
        // 300 with no earlier scroll give one scroll at 0 and one at 800, and none at 600.
        if (currTime - lastScrollTime > 500L) {
            scrollToBottom(true);
        } else {
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 500L);
        }
    }

    public static void addMessageTo(GiftReceiverList list, ChatMessage message) {
        list.addMessage(message);
    }

    private static class MessageHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the list alive.
         */
        private WeakReference<GiftReceiverList> outerRef;

        MessageHandler(GiftReceiverList outer) {
            this.outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            // What 100 marks the deferred scroll posted by addMessage.
            if (msg.what == 100) {
                GiftReceiverList outer = outerRef != null ? outerRef.get() : null;
                if (outer == null) {
                    return;
                }
                outer.scrollToBottom(true);
            }
        }
    }

}
