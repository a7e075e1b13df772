/*
 * Turns live-room socket events into ChatMessage rows and feeds them into a RecyclerView chat list
 * without pulling the user away from older rows they are reading. Each add method filters its
 * entity, builds a typed ChatMessage and hands it to addMessage, either directly or from a
 * preview-load callback. addMessage either parks the message in heldMessages (hold mode) or caches
 * it and calls checkScrollState, which flushes the cache into the adapter only while the list is
 * idle at its bottom. Otherwise OwnerHandler shows emptyView as a tip after a delay, and tapping
 * the tip flushes. After a flush, a delayed handler message smooth-scrolls to the newest row, and
 * the scroll listener records position and scroll state so later checks and the RoomSocketManager
 * singleton can restore them.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.views.recycleviewcompat.SpacingItemDecoration;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.common.helper.light_up_res.LightUpSelector;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.websocket.room_im.entity.ChatMessageEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.ForbidChatEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.GuestGiftEntity;
import com.ixvivel.android.websocket.room_im.entity.LoveEntity;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;
import com.ixvivel.android.websocket.room_im.entity.OnSubscriptionCmd;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomNoticeEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserInfoEntity;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import app.util.common.AppUtils;
import app.session.UserSession;
import app.log.Logger;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatListViewManager {
    private RecyclerView recyclerView;
    private View emptyView;
    private PublicChatAdapter adapter;
    private ChatLinearLayoutManager layoutManager;
    /**
     * True while the list is dragging or settling. It is set on every scroll-state change, and
     * while it is true checkScrollState returns at once and the 10010 tip is not shown.
     */
    private boolean isScrolling = false;
    /**
     * Whether the list could scroll further down. It is read only when scrolling stops, so between
     * idle moments it holds the last idle reading; tryFlush and the RoomSocketManager snapshot
     * rely on it.
     */
    private boolean canScrollDown = false;
    private boolean pendingScrollToEnd = false; // 等滑动停了再滚到底
    /**
     * Messages accepted but not yet shown; addMessage trims it to 150 once it reaches 200, and
     * flushCache empties it into the adapter.
     */
    private ArrayList<ChatMessage> cachedMessages = new ArrayList<>();
    private SpacingItemDecoration itemDecoration;
    private int firstVisiblePosition = 0; // for restore position
    private int firstVisibleOffset = 0; // for restore position
    /**
     * Filter flags, each set by its own setter and checked only by the add method it guards:
     * blockOthersBarrage in addFilteredBarrage, blockOtherGifts in addGiftMessage, filterToSelf in
     * addBanMessage, onlySelfSubscribe in addSubscription, hideUnknownSubscribe in
     * addSubscribeMessage, onlySelfRich in addRichMessage.
     */
    private boolean blockOthersBarrage = false;
    private boolean blockOtherGifts = false;
    private boolean filterToSelf = false;
    private boolean onlySelfSubscribe = false;
    private boolean hideUnknownSubscribe = false;
    private boolean onlySelfRich = false;
    /**
     * Set from insertDelayed. It lets checkScrollState flush while auto-scroll is suppressed if
     * the rows fit without scrolling, and it makes addSubscribeMessage load previews before
     * adding.
     */
    private boolean delayMessages = false;
    private boolean holdMessages = false; // if enabled, new messages go to heldMessages instead of the list

    /**
     * Messages diverted while holdMessages is set; they are not appended to the adapter here, only
     * exposed through getHeldMessages and pruned by removeByUser and clearAll.
     */
    private ArrayList<ChatMessage> heldMessages = new ArrayList<>();
    /**
     * User ids already shown as entry rows, oldest first, capped at 1000 by isDuplicate; shared by
     * addBarrage and addFilteredBarrage and replaceable through setRecentIds.
     */
    private List<Integer> recentIds = new ArrayList<>();
    /**
     * Runs the delayed 10010 (show tip) and 10011 (scroll to newest) messages; as a Handler built
     * with no Looper argument it needs the constructing thread to have a Looper.
     */
    private ChatListViewManager.OwnerHandler handler = new ChatListViewManager.OwnerHandler(ChatListViewManager.this);
    /**
     * When true, a flush is not followed by an automatic scroll, and checkScrollState flushes only
     * under delayMessages; updateWatchState sets it.
     */
    private boolean suppressAutoScroll = false;

    /**
     * Leaves the views, adapter and layout manager unset.
     */
    public ChatListViewManager() {
    }

    /**
     * Builds a manager in simple mode, so scroll position is neither saved to nor restored from
     * RoomSocketManager, without hold mode; insertDelayed sets delayMessages, and the adapter is
     * then given the current user id.
     */
    public static ChatListViewManager create(Context context, RecyclerView recyclerView,
                                               View emptyView,
                                               boolean allowMandatoryFontPad,
                                               boolean insertDelayed) {
        ChatListViewManager instance = new ChatListViewManager(
                context, recyclerView, emptyView, null,
                allowMandatoryFontPad, false, true, insertDelayed);
        instance.setAdapterMode(UserSession.getUserId());
        return instance;
    }

    /**
     * Same as create, with the adapter flag fixed to true and delayMessages off.
     */
    public static ChatListViewManager createSimple(Context context, RecyclerView recyclerView,
                                                   View emptyView) {
        ChatListViewManager instance = new ChatListViewManager(
                context, recyclerView, emptyView,
                null, true, false, true, false);
        instance.setAdapterMode(UserSession.getUserId());
        return instance;
    }

    /**
     * Seeds the adapter with placeHolder and is the only factory not in simple mode: with
     * pendingMode false the position is shared through RoomSocketManager, with it true new
     * messages go to heldMessages. The adapter's room user id is not set here.
     */
    public static ChatListViewManager createWithList(Context context, RecyclerView recyclerView,
                                               View emptyView, List<ChatMessage> placeHolder,
                                               boolean pendingMode) {
        return new ChatListViewManager(context, recyclerView, emptyView, placeHolder, true, pendingMode, false, false);
    }

    /**
     * Attaches the adapter, layout manager, 1 dp spacing decoration and scroll listener to the
     * RecyclerView, then either flushes (simple or pending mode) or restores the position saved in
     * RoomSocketManager.
     */
    private ChatListViewManager(Context context, RecyclerView recyclerView, View emptyView, List<ChatMessage> messages,
                                boolean allowBeauty,
                                boolean pendingMode,
                                boolean simpleMode,
                                boolean insertDelayed) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;

        // 聊天列表
        adapter = new PublicChatAdapter(context, allowBeauty);

        // Initial rows go straight to the adapter, bypassing cachedMessages and the filter and
        // duplicate checks.
        if (messages != null && messages.size() > 0) {
            adapter.appendMessages(messages);
        }
        setPendingMode(pendingMode);
        setInsertDelayed(insertDelayed);

        layoutManager = new ChatLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new SpacingItemDecoration(
                ScreenUtils.dpToPx(
                        context,
                        1.0F
                ),
                1
        );
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, counts as scrolling; canScrollDown is
                // refreshed only when the list comes to rest.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (!isScrolling) {
                    canScrollDown = ChatListViewManager.this.recyclerView.canScrollVertically(1);
                }
                // Every state change rechecks the cache, so messages that arrived during a scroll
                // are flushed as soon as the list settles at the bottom.
                checkScrollState();

                // Saves the first attached child's adapter position and top offset for
                // refreshStyle and later restores; a negative offset means that row is partly
                // scrolled off the top.
                if (layoutManager != null) {
                    View firstVisibleChildView = layoutManager.getChildAt(0);
                    if (firstVisibleChildView != null) {
                        firstVisibleOffset = firstVisibleChildView.getTop();
                        firstVisiblePosition = layoutManager.getPosition(firstVisibleChildView);
                    }
                }

                // RoomSocketManager 管理滚动状态
                if (!simpleMode && !pendingMode) {
                    // The snapshot goes into the fields as named: offset in giftCount, position in
                    // messageCount and the can-scroll-down flag in floatWindowShown.
                    RoomSocketManager roomSocketManager = RoomSocketManager.getInstance();
                    roomSocketManager.giftCount = firstVisibleOffset;
                    roomSocketManager.messageCount = firstVisiblePosition;
                    roomSocketManager.floatWindowShown = canScrollDown;
                }
            }

        });

        // 空View点一下直接滚到底部
        if (emptyView != null) {
            // emptyView serves as the new-messages tip: it starts hidden and is shown by the 10010
            // handler message.
            emptyView.setVisibility(View.GONE);
            // A tap posts event 8319, flushes anything cached and hides the tip even when the list
            // is not at the bottom.
            emptyView.setOnClickListener(view -> {
                AppUtils.postEvent(8319, EventBus.getDefault());
                hideTip();
                if (cachedMessages.size() > 0) {
                    flushCache();
                }
                hideTip();
            });
        }

        // 还原位置滚动
        if (simpleMode || pendingMode) {
            // Simple and pending managers start with canScrollDown false, so this flushes any
            // cache at once and hides the tip.
            tryFlush();
        } else {
            // The saved position is restored only when the list is visible and the position still
            // exists; a saved position of 40 is skipped if the adapter now holds 30 rows.
            if (this.recyclerView != null && this.recyclerView.getVisibility() == View.VISIBLE) {
                RoomSocketManager roomSocketManager = RoomSocketManager.getInstance();
                firstVisiblePosition = roomSocketManager.messageCount;
                firstVisibleOffset = roomSocketManager.giftCount;
                canScrollDown = roomSocketManager.floatWindowShown;
                if (layoutManager != null && adapter != null) {
                    if (firstVisiblePosition < adapter.getItemCount()) {
                        layoutManager.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset);
                    }
                }
            }
        }
    }

    public void setHeaderVisible(boolean toShow) {
        if (adapter != null) {
            adapter.setLightTheme(toShow);
        }
    }

    /**
     * Sets holdMessages; the constructor sets it from its pendingMode argument.
     */
    public void setPendingMode(boolean pendingMode) {
        this.holdMessages = pendingMode;
    }

    public void setSmoothFlag(boolean smoothFlag) {
        if (adapter != null) {
            adapter.setFullScreen(smoothFlag);
        }
    }

    public void setCompactFlag(boolean compactFlag) {
        if (adapter != null) {
            adapter.setCompactMode(compactFlag);
        }
    }

    public List<Integer> getPendingIds() {
        return recentIds;
    }

    public List<ChatMessage> getMessages() {
        return adapter != null ? adapter.getData() : null;
    }

    /**
     * suppressAutoScroll ends up true only when the adapter reports a change for streamName and
     * isWatched is true; an unchanged call clears it.
     */
    public void updateWatchState(String streamName, boolean isWatched) {
        boolean changed = adapter.setHidden(streamName, isWatched);
        if (changed) {
            suppressAutoScroll = isWatched;
        } else {
            suppressAutoScroll = changed;
        }
    }

    public boolean addNoticeMessage(OnBroadcastEntityV2 notice) {
        // Only notices with area 2 become type 8 rows carrying the notice text; anything else
        // returns false.
        if (notice == null || notice.area != 2) {
            return false;
        }
        int noticeType = notice.broadcastType;
        String content = notice.msg;

        ChatMessage item = new ChatMessage();
        item.type = 8;
        ChatMessage.Notice text = new ChatMessage.Notice();
        text.content = content;
        item.notice = text;

        addMessage(item);
        return true;
    }

    public boolean addFilteredBarrage(EnterRoomMessage msg) {
        // Entry rows need an event that supports area 1000 and, with blockOthersBarrage set, one
        // from the current user; isDuplicate then drops users already recorded.
        if (msg == null || msg.isAnonymous()
                || !msg.isSupportArea(1000)
                || (UserSession.getUserId() != msg.userId && blockOthersBarrage)) {
            return false;
        }
        // isDuplicate runs after the filters, so a filtered-out entry never records the user's id.
        if (isDuplicate(msg)) {
            return false;
        }
        ChatMessage item = ChatMessage.newPicMessage(
                1,
                msg.userId,
                msg.level,
                msg.userName,
                msg.medals
        );
        if (item != null) {
            item.count = msg.firstTopup;
        }
        addMessage(item);
        return true;
    }

    /**
     * Same as addFilteredBarrage but for area 2000 and without the blockOthersBarrage filter; both
     * share recentIds, so a user shown by one is dropped by the other.
     */
    public boolean addBarrage(EnterRoomMessage msg) {
        if (msg == null || msg.isAnonymous() || !msg.isSupportArea(2000)) {
            return false;
        }
        if (isDuplicate(msg)) {
            return false;
        }
        ChatMessage item = ChatMessage.newPicMessage(
                1,
                msg.userId,
                msg.level,
                msg.userName,
                msg.medals
        );
        if (item != null) {
            item.count = msg.firstTopup;
        }
        addMessage(item);
        return true;
    }

    public void setItemStyle(int newStyle) {
        if (adapter != null) {
            adapter.setChatTextSize(newStyle);
        }
    }

    public void refreshList() {
        // The size check keeps scrollToPosition from receiving -1 on an empty list.
        if (adapter != null && adapter.getData().size() > 0) {
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void setExpanded(boolean forPortrait) {
        if (adapter != null) {
            adapter.setLimitBlocked(forPortrait);
        }
    }

    // toggles the adapter style between 12 and 22, then restores the saved position
    public void refreshStyle() {
        if (adapter != null) {
            // Any size other than 12 becomes 12: 12 goes to 22, 22 to 12 and 16 to 12.
            int newStyle = adapter.getChatTextSize() == 12 ? 22 : 12;
            adapter.setChatTextSize(newStyle);
        }

        if (layoutManager != null) {
            // Restores the position saved at the last scroll-idle so the restyled rows stay where
            // the user was reading.
            layoutManager.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset);
        }
    }

    public void updateHeader(String message) {
        if (adapter != null) {
            adapter.setHighlightUserId(message);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies into the existing list instead of replacing it, so a list obtained earlier from
     * getPendingIds sees the new ids; a null argument leaves it unchanged.
     */
    public void setRecentIds(List<Integer> ids) {
        if (this.recentIds != null && ids != null) {
            this.recentIds.clear();
            this.recentIds.addAll(ids);
        }
    }

    public void tryFlush() {
        // Flushes only when idle and, as of the last idle reading, at the bottom; otherwise the
        // cache and the tip are left as they are.
        if (!isScrolling && !canScrollDown) {
            if (cachedMessages.size() > 0) {
                flushCache();
            }
            hideTip();
        }
    }

    public void checkScroll() {
        checkScrollState();
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateBarrageShowFlag(boolean blockOthersBarrage) {
        this.blockOthersBarrage = blockOthersBarrage;
    }

    public void updateGiftShowFlag(boolean blockOtherGifts) {
        this.blockOtherGifts = blockOtherGifts;
    }

    public void setOnlySelfPrivate(boolean onlySelf) {
        this.filterToSelf = onlySelf;
    }

    public void setOnlySelfSubscribe(boolean onlySelf) {
        this.onlySelfSubscribe = onlySelf;
    }

    public void setHideAnonymous(boolean hideIt) {
        this.hideUnknownSubscribe = hideIt;
    }

    public void setOnlySelfRich(boolean onlySelf) {
        this.onlySelfRich = onlySelf;
    }

    public void clearAll() {
        // Pending tip and scroll messages are removed first so none fire against the emptied list.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.clearMessages();
        }
        if (cachedMessages != null) {
            cachedMessages.clear();
        }
        if (heldMessages != null) {
            heldMessages.clear();
        }
        if (recentIds != null) {
            recentIds.clear();
        }
    }

    public PublicChatAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns null when there is no adapter or it has no rows, else its last row.
     */
    public ChatMessage getLastItem() {
        if (adapter == null) {
            return null;
        }
        int count = adapter.getItemCount();
        if (count == 0) {
            return null;
        }
        return adapter.getItem(count - 1);
    }

    public List<ChatMessage> getHeldMessages() {
        return heldMessages;
    }

    public void setPlaceholder(boolean enable) {
    }

    /**
     * Removes the user's rows through adapter.removeMessage and, through removeByUserId, from the
     * cache and hold buffers; it shares the instance lock with addMessage and checkScrollState.
     */
    public synchronized void removeByUser(String userTag) {
        if (adapter != null) {
            adapter.removeMessage(userTag);
        }
        removeByUserId(cachedMessages, userTag);
        removeByUserId(heldMessages, userTag);
    }

    /**
     * Callers check that cachedMessages is non-empty first, since its last element is read and
     * passed to FloatWindowController; the copy is taken before clearing so the adapter receives a
     * fixed batch.
     */
    private void flushCache() {
        List<ChatMessage> flush = new ArrayList<>(cachedMessages);
        cachedMessages.clear();
        FloatWindowController.getInstance().addMessage(flush.get(flush.size() - 1));
        if (adapter != null && recyclerView != null) {
            adapter.appendMessages(flush);
            if (!suppressAutoScroll) {
                // Re-posting 10011 after 500 ms collapses a burst of flushes into one scroll to
                // the newest row.
                handler.removeMessages(10011);
                handler.sendEmptyMessageDelayed(10011, 500);
            }
        }
    }

    /**
     * Hides the tip and cancels any pending 10010 so it cannot reappear right afterwards.
     */
    private void hideTip() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        handler.removeMessages(10010);
    }

    /**
     * Null, anonymous or a missing list count as duplicates, so the caller drops them. The oldest
     * id is evicted at 1000 before the lookup, keeping at most 1000 entries; with 1000 ids, a
     * repeat of the oldest id is evicted first and then accepted as new.
     */
    private boolean isDuplicate(EnterRoomMessage message) {
        if (message == null || message.isAnonymous() || recentIds == null) {
            return true;
        }

        if (recentIds.size() >= 1000) {
            recentIds.remove(0);
        }
        final boolean duplicate = recentIds.contains(message.userId);
        if (!duplicate) {
            recentIds.add(message.userId);
        }
        return duplicate;
    }

    private synchronized void checkScrollState() {
        // Acts only when idle and with a non-empty cache.
        if (isScrolling) return;

        if (cachedMessages.size() > 0) {
            boolean parentVScrollable = false;
            boolean lastChildVScrollable = false;

            if (recyclerView != null) {
                if (recyclerView.canScrollVertically(-1)) {
                    parentVScrollable = true;
                }
                if (recyclerView.canScrollVertically(1)) {
                    lastChildVScrollable = true;
                }
            }

            // scrollToBottom is true when the list cannot scroll further down, so the newest row
            // is fully in view.
            boolean scrollToBottom = false;
            if (recyclerView != null) {
                scrollToBottom = !recyclerView.canScrollVertically(1);
            }

            // While auto-scroll is suppressed, flushing happens only when delayMessages is set and
            // the rows fit without scrolling either way; otherwise the tip is scheduled for 1000
            // ms.
            if (suppressAutoScroll) {
                if (delayMessages && !parentVScrollable && !lastChildVScrollable) {
                    flushCache();
                    hideTip();
                } else {
                    handler.removeMessages(10010);
                    handler.sendEmptyMessageDelayed(10010, 1000);
                }
            } else {
                // At the bottom the cache is shown at once; away from it a one-time pending scroll
                // is honoured, else the tip is rescheduled, removing any earlier 10010 so only one
                // is queued.
                if (scrollToBottom) {
                    flushCache();
                    hideTip();
                } else if (pendingScrollToEnd) {
                    pendingScrollToEnd = false;
                    scrollToLatest();
                } else {
                    handler.removeMessages(10010);
                    handler.sendEmptyMessageDelayed(10010, 1000);
                }
            }
        }
    }

    private void scrollToLatest() {
        if (suppressAutoScroll) {
            return;
        }
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        // delta counts rows below the last visible one: 100 rows with row 85 last visible gives
        // 14, so the fast flag is passed as true, while row 60 gives 39 and it is false.
        int delta = totalItemCount - lastVisibleItem - 1;
        layoutManager.setFastSmoothScroll(delta < 20);
        recyclerView.smoothScrollToPosition(totalItemCount - 1);
    }

    /**
     * Static, with a weak owner reference, so queued delayed messages do not keep the manager
     * reachable; each case returns quietly once the owner is gone.
     */
    private static class OwnerHandler extends Handler {
        private WeakReference<ChatListViewManager> ownerRef;

        OwnerHandler(ChatListViewManager ref) {
            ownerRef = new WeakReference<>(ref);
        }

        private ChatListViewManager getOwner() {
            if (ownerRef != null) {
                return ownerRef.get();
            }
            return null;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10010:
                    ChatListViewManager owner = getOwner();
                    if (owner == null) {
                        return;
                    }
                    if (owner.emptyView != null) {
                        // The tip is shown only if the user is not scrolling when the delay
                        // expires.
                        if (!owner.isScrolling) {
                            owner.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 10011:
                    if (getOwner() == null) {
                        return;
                    }
                    getOwner().scrollToLatest();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every add method in this class ends here; null results from the message factories are
     * ignored.
     */
    private synchronized void addMessage(ChatMessage message) {
        if (message == null) {
            return;
        }

        int caches = cachedMessages.size();
        // Keeps the cache bounded: at 200 or more, the oldest non-null entries are dropped until
        // 150 remain; 200 cached gives toDie 50, leaving 150 before the new message makes 151.
        if (caches >= 200) {
            Iterator<ChatMessage> iterator = cachedMessages.iterator();
            int toDie = caches - 150;
            while (iterator.hasNext() && toDie > 0) {
                ChatMessage item = iterator.next();
                if (item != null) {
                    iterator.remove();
                    toDie--;
                }
            }
        }

        cachedMessages.add(message);
        Logger.log(3, "ChatListViewManager", "add cacheMessageList size:" + cachedMessages.size(), null);
        // In hold mode the cache is moved to heldMessages and its last entry forwarded to
        // FloatWindowController; nothing reaches the adapter or triggers scrolling. The cache
        // holds just this message unless hold mode was switched on while messages were cached.
        if (holdMessages) {
            // move everything cached into heldMessages
            if (cachedMessages.size() > 0) {
                final ArrayList<ChatMessage> cacheCopy = new ArrayList<>(cachedMessages);
                cachedMessages.clear();
                if (!cacheCopy.isEmpty()) {
                    heldMessages.addAll(cacheCopy);
                    FloatWindowController.getInstance().addMessage(cacheCopy.get(cacheCopy.size() - 1));
                }
            }
        } else {
            checkScrollState();
        }
    }

    /**
     * Passes the user id to the adapter; create and createSimple call it with the logged-in user.
     */
    public void setAdapterMode(int userId) {
        if (adapter != null) {
            adapter.setRoomUserId(userId);
        }
    }

    public void setInsertDelayed(boolean isEnable) {
        delayMessages = isEnable;
    }

    public boolean addBanMessage(RoomUserInfoEntity userInfoEntity) {
        // With filterToSelf set, only the current user's entries pass; the row is type 9 with the
        // user id and name in its tag.
        if (userInfoEntity == null || (filterToSelf && userInfoEntity.userId != UserSession.getUserId())) {
            return false;
        }
        int hostId = userInfoEntity.hostId;
        int userId = userInfoEntity.userId;
        String userName = userInfoEntity.userName;
        int level = userInfoEntity.userLevel;

        ChatMessage item = new ChatMessage();
        item.type = 9;
        ChatMessage.Tag tag = new ChatMessage.Tag();
        tag.tagType = userId;
        tag.tagText = userName;
        item.tag = tag;

        addMessage(item);
        return true;
    }

    public boolean addJoinMessage(ForbidChatEntity msg) {
        // Only the current user's own join, in area 2000, becomes a type 4 row; others return
        // false.
        if (msg == null || !msg.isSupportArea(2000) || (msg.userId != UserSession.getUserId())) {
            return false;
        }
        int userId = msg.userId;
        String userName = msg.userName;

        ChatMessage item = ChatMessage.newSimpleMessage(4, userId, userName);
        addMessage(item);
        return true;
    }

    public boolean addLeaveMessage(RoomUserEntity msg) {
        // Mirrors addJoinMessage for leaving, with a type 5 row.
        if (msg == null || !msg.isSupportArea(2000) || (msg.userId != UserSession.getUserId())) {
            return false;
        }
        int userId = msg.userId;
        String userName = msg.userName;

        ChatMessage item = ChatMessage.newSimpleMessage(5, userId, userName);
        addMessage(item);
        return true;
    }

    public boolean addLightUpMessage(LoveEntity msg) {
        // Needs message text and a light-up id known to LightUpSelector, then a non-empty icon
        // URL; any failure returns false.
        if (msg == null || !msg.isSupportArea(2000)
                || TextUtils.isEmpty(msg.msg) || !LightUpSelector.getInstance().hasItemWithId(msg.loveId)) {
            return false;
        }
        String iconUrl = LightUpSelector.getInstance().getUrlById(msg.loveId);
        if (CommonUtils.isNotEmpty(iconUrl)) {
            int rewardType = msg.userId;
            int amount = msg.level;
            String rewardName = msg.userName;
            String rewardIcon = iconUrl;
            int toId = msg.toId;
            String toName = msg.toName;
            int loveId = msg.loveId;
            int count = msg.count;
            List<Integer> tags = msg.medals;
            String description = msg.msg;
            FansGroupEntity.FansBadge badge = msg.fansBadge;
            int groupLevel = msg.fansGroupType;

            final ChatMessage item = new ChatMessage();
            item.type = 7;
            ChatMessage.Reward reward = new ChatMessage.Reward();
            reward.rewardType = rewardType;
            reward.amount = amount;
            reward.rewardName = rewardName;
            reward.iconUrl = rewardIcon;
            reward.tags = tags;
            reward.description = description;
            item.reward = reward;

            // When the row has a preview, it is added from the loadPreview callback rather than
            // directly; the method returns true either way.
            ChatItemHelper helper = new ChatItemHelper(item);
            if (helper.hasPreview()) {
                helper.loadPreview(out -> {
                    addMessage(out);
                });
            } else {
                addMessage(item);
            }
            return true;
        }
        return false;
    }

    public boolean addTaskMessage(MonthBoxWinMessage msg) {
        if (msg == null || !msg.isSupportArea(2000)) {
            return false;
        }

        int userId = msg.userId;
        String userName = msg.userName;
        int userLevel = msg.userLevel;
        long boxId = msg.giftId;
        int boxLevel = msg.type;
        int price = msg.worth;
        String imageUrl = msg.giftUrl;
        String description = msg.giftName;

        ChatMessage item = new ChatMessage();
        // The win details are packed into the Emoticon fields as assigned: user id, name, level,
        // box level, price, image URL and gift name.
        item.type = 14;
        ChatMessage.Emoticon emoticon = new ChatMessage.Emoticon();
        emoticon.emoticonId = userId;
        emoticon.emoticonName = userName;
        emoticon.width = userLevel;
        emoticon.height = boxLevel;
        emoticon.duration = price;
        emoticon.url = imageUrl;
        emoticon.thumbUrl = description;
        item.emoticon = emoticon;

        ChatItemHelper helper = new ChatItemHelper(item);
        if (helper.hasPreview()) {
            helper.loadPreview(out -> {
                addMessage(out);
            });
        } else {
            addMessage(item);
        }

        return true;
    }

    public boolean addGiftBroadcast(GuestGiftEntity msg) {
        if (msg == null || !msg.isSupportArea(2000)) {
            return false;
        }
        int giftId = msg.giftId;
        // Unknown gift ids are rejected. Unlike addGiftMessage, this path uses GiftResManager,
        // does not consult blockOtherGifts and passes 0 as the coin value.
        GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(giftId);
        if (giftResEntity == null) {
            return false;
        }

        // The row reads the sender's id, level and name, the gift's name and icon and the count.
        ChatMessage item = ChatMessage.newGiftMessage(
                3,
                msg.userId, msg.level, giftResEntity.giftName, 0, giftResEntity.picUrl, 0,
                giftResEntity.giftName, msg.userName, msg.toId, msg.count, 0, msg.medals,
                0, msg.fansBadge
        );
        if (item != null) {
            item.count = msg.isFirstTopup;
        }

        GiftEntity gift = new GiftEntity();
        int category = giftResEntity.category;
        gift.userId = msg.userId;
        gift.giftId = msg.giftId;

        ChatItemHelper helper = new ChatItemHelper(item);
        if (helper.hasPreview()) {
            helper.loadPreview(out -> {
                addMessage(out);
            });
        } else {
            addMessage(item);
        }
        return true;
    }

    public boolean addGiftMessage(GiftEntity msg) {
        if (msg == null || !msg.isSupportArea(2000)) {
            return false;
        }
        int giftId = msg.giftId;
        GiftResEntity giftResEntity = GiftResCollector.getInstance().getGiftRes(giftId);
        // With blockOtherGifts set, a known gift from another user is rejected; an unknown gift is
        // rejected just below in any case.
        if (giftResEntity != null && blockOtherGifts) {
            if (msg.userId != UserSession.getUserId()) {
                return false;
            }
        }

        if (giftResEntity == null) {
            return false;
        }

        // giftCoin is narrowed to int for the row.
        ChatMessage item = ChatMessage.newGiftMessage(
                3,
                msg.userId, msg.level, giftResEntity.giftName, 0, giftResEntity.picUrl, 0,
                giftResEntity.giftName, msg.userName, msg.toId, msg.count, 0, msg.medals,
                (int) msg.giftCoin, msg.fansBadge
        );
        if (item != null) {
            item.count = msg.isFirstTopup;
        }

        ChatItemHelper helper = new ChatItemHelper(item);
        if (helper.hasPreview()) {
            helper.loadPreview(out -> {
                addMessage(out);
            });
        } else {
            addMessage(item);
        }
        return true;
    }

    public boolean addLevelUpMessage(GoldBoxWinEntity msg) {
        if (msg == null || !msg.isSupportArea(2000)) {
            return false;
        }

        int userId = msg.winnerUserId;
        String userName = msg.winnerUserName;
        int userLevel = msg.winnerLevel;
        List<GoldBoxWinEntity.Award> awards = msg.awards;
        int hostId = msg.sponsorUserId;
        String hostName = msg.sponsorUserName;
        int hostLevel = msg.sponsorLevel;

        ChatMessage item = new ChatMessage();
        // Type 11 row: the winner's id, name and level, the awards list and the sponsor's id, name
        // and level go into the Badges fields as assigned.
        item.type = 11;
        ChatMessage.Badges badges = new ChatMessage.Badges();
        badges.badgeType = userId;
        badges.badgeUrl = userName;
        badges.level = userLevel;
        badges.badgeList = awards;
        badges.badgeCount = hostId;
        badges.title = hostName;
        badges.colorIndex = hostLevel;
        item.badges = badges;

        addMessage(item);
        return true;
    }

    public boolean addSubscribeNotice(ChatMessageEntity msg) {
        if (msg == null || !msg.isSupportArea(2000)) {
            return false;
        }
        int groupLevel = msg.fansGroupType;
        String groupName = "";
        // The fans group name is looked up only for group levels of 2 or more; level 0 or 1 leaves
        // it empty.
        if (groupLevel >= 2) {
            groupName = FansGroupStore.getInstance().getGroupName();
        }
        ChatMessage item = ChatMessage.newRichMessage(
                2, msg.userId, msg.level, msg.userName, msg.toId, msg.toName, msg.msg, msg.msgId,
                msg.medals, 0, msg.fansBadge, groupName, groupLevel, 0L
                );

        addMessage(item);
        return true;
    }

    public ChatMessage addSubscribeMessage(TtsChatEntity info) {
        // With hideUnknownSubscribe set, entries with user id 0 are dropped.
        if ((info == null) || !info.isSupportArea(2000)
            || (hideUnknownSubscribe && (info.userId == 0))) {
            return null;
        }
        int groupLevel = info.fansGroupType;
        String groupName = "";
        if (groupLevel >= 2) {
            groupName = FansGroupStore.getInstance().getGroupName();
        }
        ChatMessage item = ChatMessage.newRichMessage(
                2, info.userId, info.level, info.userName, info.toId, info.toName, info.msg, info.msgId,
                info.medals, info.roomAdmin, info.fansBadge, groupName, groupLevel, info.time
        );
        if (item != null) {
            item.count = info.isFirstTopup;
        }
        if (item != null) {
            // The TTS unique id is stored in richText.url.
            item.richText.url = info.ttsUniqueId;
        }

        ChatItemHelper helper = new ChatItemHelper(item);
        // Previews are loaded first only when delayMessages is set; the item is returned to the
        // caller either way, even if the callback has not added it yet.
        if (delayMessages && helper.hasPreview()) {
            helper.loadPreview(out -> {
                addMessage(out);
            });
        } else {
            addMessage(item);
        }

        return item;
    }

    public boolean addRoomEvent(RoomNoticeEntity info) {
        if (info == null || !info.isSupportArea(2000)) {
            return false;
        }
        int eventType = info.type;
        String content = info.msg;
        String contentColor = info.msgColor;
        List<String> pictures = info.pictureUrls;
        String clickText = info.clickText;
        String webLink = info.clickLink;
        String textColor = info.clickColor;

        ChatMessage item = new ChatMessage();
        // Type 6 row; the notice fields go into ButtonInfo as the trailing comments record.
        item.type = 6;
        ChatMessage.ButtonInfo buttonInfo = new ChatMessage.ButtonInfo();
        buttonInfo.buttonId = content; // content
        buttonInfo.label = contentColor; // color
        buttonInfo.actions = pictures; // pics
        buttonInfo.backgroundColor = clickText; // text
        buttonInfo.textColor = webLink; // link
        buttonInfo.iconUrl = textColor; // color
        item.buttonInfo = buttonInfo;

        addMessage(item);
        return true;
    }

    public boolean addBroadcast(OnBroadCastCmd msg) {
        if (msg == null ) {
            return false;
        }
        int type = msg.type;
        // Only broadcasts of type 1000 become type 12 rows carrying the text, colour and bitmap.
        if (type != 1000) {
            return false;
        }

        String text = msg.msg;
        String userFlag = msg.icon;
        String textColor = msg.msg_color;
        Bitmap textColorBitmap = msg.bitmap;

        ChatMessage item = new ChatMessage();
        item.type = 12;
        ChatMessage.ImageInfo2 imageInfo = new ChatMessage.ImageInfo2();
        imageInfo.url = text;
        imageInfo.localPath = textColor;
        imageInfo.bitmap = textColorBitmap;
        item.imageInfo = imageInfo;

        addMessage(item);
        return true;
    }

    public boolean addSubscription(OnSubscriptionCmd msg) {
        // With onlySelfSubscribe set, only the current user's subscriptions pass; they become type
        // 13 rows.
        if ((msg == null) || (onlySelfSubscribe && (msg.user_id != UserSession.getUserId()))) {
            return false;
        }
        ChatMessage item = ChatMessage.newRoomMessage(
                13,
                msg.user_id,
                msg.user_name,
                msg.host_id,
                msg.text
        );
        addMessage(item);

        return true;
    }

    public ChatMessage addRichMessage(PayChatEntity richChat) {
        // With onlySelfRich set, the entry is kept only if its toId equals the current user id.
        if (richChat == null || (onlySelfRich && (richChat.toId != UserSession.getUserId()))) {
            return null;
        }
        // Type 15 rows are the ones removeByUserId matches by fansInfo.fansId.
        ChatMessage item = ChatMessage.newFansMessage(
                15,
                richChat.userId, richChat.level, richChat.userName, richChat.userImg,
                richChat.toId, richChat.ttsUniqueId, richChat.msgId, richChat.msg,
                richChat.fansBadge, richChat.time, richChat.payEmoticon, richChat.payMsgLevel,
                richChat.payMsgCoin, richChat.payMsgTime, richChat.fansGroupType
        );
        if (item != null) {
            item.count = richChat.isFirstTopup;
        }
        if (item != null) {
            // The TTS unique id is also stored as fansInfo.fansIcon.
            item.fansInfo.fansIcon = richChat.ttsUniqueId;
        }
        addMessage(item);
        return item;
    }

    /**
     * Matches type 2 rows by richText.nickname and type 15 rows by fansInfo.fansId, skipping null
     * entries; userTag must be non-null, since equals is called on it.
     */
    private void removeByUserId(ArrayList<ChatMessage> messages, String userTag) {
        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessage item = iterator.next();
            if (item == null) {
                continue;
            }
            if ((item.type == 2) && (item.richText != null) && userTag.equals(item.richText.nickname)) {
                iterator.remove();
            } else if (item.type == 15 && (item.fansInfo != null) && userTag.equals(item.fansInfo.fansId)) {
                iterator.remove();
            }
        }
    }
}
