/*
 * Shows playback chat messages in a RecyclerView and keeps the list at its newest row unless the
 * user has scrolled away from the end. Entities come in through receiveMessage, receiveMessages or
 * insertMessages and are turned into ChatMessage by toChatMessage or toPayMessage. They may wait
 * for media or preview loading, then are appended, or prepended for insertMessages. After each
 * append, updateNewMessageTip either schedules a scroll to the end or posts a delayed message that
 * shows the new-message tip. ChatHandler and the scroll listener share the isScrolling,
 * canScrollDown and scrollPending flags, so a scroll that did not reach the end is retried when
 * scrolling next stops.
 */
package com.ixvivel.android.modules.playback.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.SpacingItemDecoration;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.ixvivel.android.modules.liveroom.publicchat.ChatItemHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatLinearLayoutManager;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.modules.liveroom.publicchat.PublicChatImagePreloader;
import com.ixvivel.android.modules.playback.adapter.PlaybackChatAdapter;
import com.ixvivel.android.websocket.room_im.entity.ItemTypeProvider;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import theme.support.content.res.ColorResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlaybackChatController {

    private Context context;
    private RecyclerView recyclerView;
    private View newMessageTip;
    private PlaybackChatAdapter adapter;
    /**
     * Its fast smooth scroll flag is reset before each scroll to the end, from the distance to the
     * end or forced off.
     */
    private ChatLinearLayoutManager layoutManager;

    /**
     * isScrolling is true in any state but idle. canScrollDown is only refreshed when scrolling
     * stops. scrollPending is set by scheduleScroll and cleared at the next idle, or at once when
     * the list is already at its end.
     */
    private boolean isScrolling = false;
    private boolean canScrollDown = false;
    private boolean scrollPending = false;
    /** 是否影院模式 */
    private boolean isTheaterMode;

    /**
     * Holds the controller only weakly, so a message delivered after the controller has been
     * collected finds null and does nothing.
     */
    private ChatHandler handler = new ChatHandler(this);
    private SpacingItemDecoration itemDecoration;
    /**
     * Null when hideHeader is true; otherwise the inflated header is the adapter's header row, and
     * setTheaterMode restyles it.
     */
    private final View headerView;
    private boolean hideHeader;

    /**
     * hideHeader both suppresses the header row and sets the adapter's full-screen flag.
     */
    public PlaybackChatController(Context context, RecyclerView recyclerView, View newMessageTip, boolean hideHeader) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.newMessageTip = newMessageTip;
        this.hideHeader = hideHeader;

        layoutManager = new ChatLinearLayoutManager(context);
        layoutManager.setFastSmoothScroll(true);
        this.recyclerView.setLayoutManager(layoutManager);

        // Rows are separated by 1dp of vertical spacing.
        int spaceNum = ScreenUtils.dp2px(context, 1.0F);
        itemDecoration = new SpacingItemDecoration(spaceNum, LinearLayout.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // With no item animator, added and cleared rows change at once instead of animating.
        recyclerView.setItemAnimator(null);

        adapter = new PlaybackChatAdapter(context, new ArrayList<>());
        adapter.setFullScreen(hideHeader);
        if (hideHeader) {
            headerView = null;
        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.nn_include_playback_chat_header, null);
            CardView cardview = headerView.findViewById(R.id.cardview);
            if (null != cardview) {
                cardview.setBackground(ColorResolver.getDrawable(context, R.drawable.nn_category_card_round_bg));
            }
        }
        if (null != headerView) {
            adapter.addHeaderView(headerView);
        }
        this.recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging and settling both count as scrolling; only the idle state clears it.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (!isScrolling) {
                    // canScrollVertically(1) is true while content remains below the viewport, so
                    // false means the list rests at its end.
                    canScrollDown = PlaybackChatController.this.recyclerView.canScrollVertically(1);
                }

                // Once the list rests at its end the tip has nothing to point to, so the tip is
                // hidden and a queued SHOW_MESSAGE_TIP is dropped before it can appear.
                if (!isScrolling && !canScrollDown) {
                    if (null != PlaybackChatController.this.newMessageTip) {
                        PlaybackChatController.this.newMessageTip.setVisibility(View.GONE);
                    }
                    handler.removeMessages(ChatHandler.SHOW_MESSAGE_TIP);
                }

                // A pending scroll that stopped short of the end is started again here, for
                // example when rows were added while it ran.
                if (!isScrolling && scrollPending) {
                    scrollPending = false;

                    if (canScrollDown) {
                        if (null != PlaybackChatController.this.newMessageTip) {
                            PlaybackChatController.this.newMessageTip.setVisibility(View.GONE);
                        }
                        handler.removeMessages(ChatHandler.SHOW_MESSAGE_TIP);

                        // lastPosition counts rows up to the last visible one; with 100 rows and
                        // the last visible at position 84, 15 rows remain and fast scroll is on,
                        // while at position 50 the 49 remaining turn it off.
                        int adapterItemCount = layoutManager.getItemCount();
                        int lastPosition = layoutManager.findLastVisibleItemPosition() + 1;
                        layoutManager.setFastSmoothScroll((adapterItemCount - lastPosition) < 20);
                        PlaybackChatController.this.recyclerView.smoothScrollToPosition(adapterItemCount - 1);
                    }
                }
            }
        });

        if (newMessageTip != null) {
            newMessageTip.setVisibility(View.GONE);
            // Tapping the tip hides it and requests a scroll with hideMessageTip false, which
            // makes the handler turn fast smooth scroll off.
            newMessageTip.setOnClickListener(v -> {
                if (null != PlaybackChatController.this.newMessageTip) {
                    PlaybackChatController.this.newMessageTip.setVisibility(View.GONE);
                }
                handler.removeMessages(ChatHandler.SHOW_MESSAGE_TIP);
                scheduleScroll(false);
            });
        }
    }

    /**
     * Adds rows at index 0 without touching the tip or scrolling, since these rows go above the
     * current view.
     */
    private void prependMessages(List<ChatMessage> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        adapter.addData(0, data);
    }

    /**
     * While the user scrolls, a new row neither shows the tip nor moves the list.
     */
    private void updateNewMessageTip() {
        if (isScrolling) {
            return;
        }

        // True only when the list exists and nothing lies below the viewport; a null RecyclerView
        // takes the tip branch.
        boolean canScrollIfKeepOldData = recyclerView != null && !recyclerView.canScrollVertically(1);
        if (canScrollIfKeepOldData) {
            scheduleScroll(true);
        } else {
            // Removing before sending keeps one queued tip message, so a burst of rows 300ms apart
            // shows the tip only 800ms after the last row.
            handler.removeMessages(ChatHandler.SHOW_MESSAGE_TIP);
            handler.sendEmptyMessageDelayed(ChatHandler.SHOW_MESSAGE_TIP, 800);
        }
    }

    /**
     * Single-message path used by receiveMessage, directly or from the preview loader's callback.
     */
    private void addMessage(ChatMessage data) {
        if (data == null) {
            return;
        }

        adapter.addData(data);
        updateNewMessageTip();
    }

    /**
     * Batch path used by receiveMessages, directly or from the preloader's callback.
     */
    private void appendMessages(List<ChatMessage> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        adapter.addData(data);
        updateNewMessageTip();
    }

    /**
     * Switches the adapter's compact mode; when rows exist the list is scrolled to its end again
     * after the switch.
     */
    public void setTheaterMode(boolean isTheater) {
        this.isTheaterMode = isTheater;
        if (null != adapter) {
            adapter.setCompactMode(isTheaterMode);
        }
        if (null != adapter && adapter.getData().size() > 0) {
            scheduleScroll(false);
        }

        if (null != headerView) {
            View cvHeader = headerView.findViewById(R.id.cv_playback_header);

            View emptyHolderOne = headerView.findViewById(R.id.v_empty_holder_1);
            View emptyHolderTwo = headerView.findViewById(R.id.v_empty_holder_2);

            // Theater mode shows the second placeholder and the theater background; otherwise the
            // first placeholder and the landscape background.
            if (null != cvHeader) {
                if(isTheaterMode) {
                    emptyHolderOne.setVisibility(View.GONE);
                    emptyHolderTwo.setVisibility(View.VISIBLE);
                    cvHeader.setBackgroundResource(R.drawable.nn_playback_card_round_bg_landscape_theater);
                } else {
                    emptyHolderOne.setVisibility(View.VISIBLE);
                    emptyHolderTwo.setVisibility(View.GONE);
                    cvHeader.setBackgroundResource(R.drawable.nn_playback_card_round_bg_landscape);
                }
            }

        }
    }

    /**
     * Handler messages go first so no queued scroll or tip runs against the emptied list; the
     * adapter's own list is cleared in place and then redrawn.
     */
    public void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != adapter) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any queued SCROLL_TO_END is replaced, so calls within 100ms of each other end in one scroll;
     * arg1 carries hideMessageTip as 1 or 0.
     */
    private void scheduleScroll(boolean hideMessageTip) {
        scrollPending = true;

        handler.removeMessages(ChatHandler.SCROLL_TO_END);
        handler.sendMessageDelayed(handler.obtainMessage(ChatHandler.SCROLL_TO_END,
                hideMessageTip ? 1 : 0, 0), 100);
    }

    public void refresh() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same request as tapping the tip: arg1 0, so the scroll runs with fast smooth scroll off.
     */
    public void scrollToBottom() {
        scheduleScroll(false);
    }

    public void setHighlightUserId(int userId) {
        if (adapter != null) {
            adapter.setHostUserId(userId);
        }
    }

    public void setShowBadges(boolean showBadges) {
        if (adapter != null) {
            adapter.setHighlight(showBadges);
        }
    }

    /**
     * Runs the delayed tip and scroll-to-end steps on the handler's thread; both return early once
     * the controller is gone.
     */
    private static class ChatHandler extends Handler {
        public static final int SHOW_MESSAGE_TIP = 10010;
        public static final int SCROLL_TO_END = 10011;

        private WeakReference<PlaybackChatController> controllerRef;

        ChatHandler(PlaybackChatController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        private PlaybackChatController getController() {
            return controllerRef != null ? controllerRef.get() : null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_MESSAGE_TIP) {
                PlaybackChatController holder = getController();
                if (holder == null) {
                    return;
                }
                // If scrolling has started by delivery time the tip is not shown, and the message
                // is not posted again.
                if (holder.newMessageTip != null && !holder.isScrolling) {
                    holder.newMessageTip.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == SCROLL_TO_END) {
                PlaybackChatController holder = getController();
                if (holder == null) {
                    return;
                }
                // arg1 is 1 only for scrolls scheduled by updateNewMessageTip after new rows.
                boolean hideMessageTip = msg.arg1 == 1;

                int adapterItemCount = holder.layoutManager.getItemCount();
                // Automatic scrolls after new rows pick fast scroll when fewer than 20 rows remain
                // past the last visible one; explicit requests always scroll with it off.
                if (hideMessageTip) {
                    int lastPosition = holder.layoutManager.findLastVisibleItemPosition() + 1;
                    holder.layoutManager.setFastSmoothScroll((adapterItemCount - lastPosition) < 20);
                } else {
                    holder.layoutManager.setFastSmoothScroll(false);
                }
                if (!holder.recyclerView.canScrollVertically(1)) {
                    holder.scrollPending = false;
                }
                // Targets the last position in the layout manager's item count, which includes the
                // header row when one is set.
                holder.recyclerView.smoothScrollToPosition(adapterItemCount - 1);
            }
        }
    }

    public void setAdapterMode(int size) {
        if (null != adapter) {
            adapter.setTextSize(size);
        }
    }

    /**
     * Returns true whenever the list is non-empty, even if no provider converts to a message; with
     * media, the prepend runs later from the preloader's callback.
     */
    public boolean insertMessages(List<ItemTypeProvider> providers) {
        if (providers == null || providers.size() == 0) {
            return false;
        }

        List<ChatMessage> temp = new ArrayList<>(providers.size());
        for (ItemTypeProvider provider : providers) {
            ChatMessage data = null;
            // Item type 2 is cast to TtsChatEntity and 15 to PayChatEntity, so the type must match
            // the object's class; other types are dropped.
            if (provider.getItemType() == 2) {
                data = toChatMessage(((TtsChatEntity) provider));
            } else if (provider.getItemType() == 15) {
                data = toPayMessage((PayChatEntity) provider);
            }

            if (data != null) {
                temp.add(data);
            }
        }

        PublicChatImagePreloader preloader = new PublicChatImagePreloader(temp);
        if (preloader.hasMedia()) {
            preloader.preloadMedia(this::prependMessages);
        } else {
            prependMessages(temp);
        }

        return true;
    }

    /**
     * Returns null for a null entity or when isSupportArea(2000) is false; the group name is
     * looked up only for fansGroupType of 2 or more and is empty otherwise.
     */
    ChatMessage toChatMessage(TtsChatEntity entity) {
        if (entity == null || !entity.isSupportArea(2000)) {
            return null;
        }
        String groupName = "";
        if (entity.fansGroupType >= 2) {
            groupName = FansGroupStore.getInstance().getGroupName();
        }
        ChatMessage message = ChatMessage.newRichMessage(2, entity.userId, entity.level,
                entity.userName, entity.toId, entity.toName, entity.msg,
                entity.msgId, entity.medals, entity.roomAdmin, entity.fansBadge,
                groupName, entity.fansGroupType,
                entity.time);
        if (message != null) {
            // count takes the entity's isFirstTopup value, and the rich text carries ttsUniqueId
            // as its uniqueId.
            message.count = entity.isFirstTopup;
        }

        if (message != null) {
            message.richText.uniqueId = entity.ttsUniqueId;
        }

        return message;
    }

    /**
     * Unlike toChatMessage there is no area check; ttsUniqueId goes to fansInfo.msgUniqueId.
     */
    ChatMessage toPayMessage(PayChatEntity entity) {
        if (entity == null) {
            return null;
        }

        ChatMessage message = ChatMessage.newFansMessage(15, entity.userId, entity.level, entity.userName, entity.userImg, entity.toId,
                entity.toName, entity.msg, entity.msgId, entity.fansBadge,
                entity.time, entity.fansGroupType, entity.payMsgLevel,
                entity.payMsgCoin, entity.payMsgTime, entity.payEmoticon);
        if (message != null) {
            message.count = entity.isFirstTopup;
        }

        if (message != null) {
            message.fansInfo.msgUniqueId = entity.ttsUniqueId;
        }

        return message;
    }

    /**
     * Returns true for any non-null provider, even one whose type converts to nothing; when the
     * message has a preview, it is added from the loader's callback.
     */
    public boolean receiveMessage(ItemTypeProvider provider) {
        if (provider == null) {
            return false;
        }

        ChatMessage temp = null;
        if (provider.getItemType() == 15) {
            temp = toPayMessage((PayChatEntity) provider);
        } else if (provider.getItemType() == 2) {
            temp = toChatMessage((TtsChatEntity) provider);
        }

        if (temp != null) {
            ChatItemHelper helper = new ChatItemHelper(temp);
            if (helper.hasPreview()) {
                helper.loadPreview(this::addMessage);
            } else {
                addMessage(temp);
            }
        }

        return true;
    }

    /**
     * Redraws every row and jumps to the last position without animation, bypassing the handler
     * and leaving scrollPending as it is.
     */
    public void refreshAndScrollToEnd() {
        if (null != adapter && adapter.getData().size() > 0) {
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Null providers are skipped; returns true for any non-empty list, and the converted messages
     * are appended, after media preloading when any is found.
     */
    public boolean receiveMessages(List<ItemTypeProvider> providers) {
        if (providers == null || providers.size() == 0) {
            return false;
        }

        List<ChatMessage> temp = new ArrayList<>(providers.size());
        for (ItemTypeProvider provider : providers) {
            if (provider == null) {
                continue;
            }

            ChatMessage data = null;
            if (provider.getItemType() == 2) {
                data = toChatMessage(((TtsChatEntity) provider));
            } else if (provider.getItemType() == 15) {
                data = toPayMessage((PayChatEntity) provider);
            }

            if (data != null) {
                temp.add(data);
            }
        }

        PublicChatImagePreloader preloader = new PublicChatImagePreloader(temp);
        if (preloader.hasMedia()) {
            preloader.preloadMedia(this::appendMessages);
        } else {
            appendMessages(temp);
        }

        return true;
    }
}
