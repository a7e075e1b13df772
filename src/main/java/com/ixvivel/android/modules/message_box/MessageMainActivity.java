/*
 * Shows the message box list, reading rows from the local database on an IO thread and handing
 * them to the main thread through mHandler. A full rebuild (loadConversations, message 1002)
 * replaces every row, while paging (loadMoreConversations, message 1000) appends older
 * conversations that are not shown yet. App events either start a rebuild, load one changed
 * conversation or drop a row. conversationItems is the list the adapter draws, and each change to
 * it here is followed by an adapter notify call.
 */
package com.ixvivel.android.modules.message_box;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.database.BoardMsgDbHelper;
import com.ixvivel.android.database.CMessageDbHelper;
import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.SocialMsgDbHelper;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.modules.message_box.adapter.MessageMainAdapter;
import com.ixvivel.android.modules.private_chat.ChatUserStatusFetcher;
import com.ixvivel.android.modules.private_chat.SyncMessageTimeHelper;
import com.ixvivel.android.modules.private_chat.view.CustomRecyclerView;

import app.session.UserSession;
import app.download.ThreadPools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageMainActivity extends BaseActivity {
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    CustomRecyclerView recyclerView;
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    MessageMainAdapter messageAdapter;
    private RefreshLoadMoreController commonPageController;
    private ChatUserStatusFetcher privateChatPresenter;
    /**
     * 最近一次聊天的实体对象
     */
    private Conversation lastConversation;
    /**
     * The list the adapter draws; a rebuild replaces its contents and paging appends to its end.
     */
    private List<MessageItemBuilder.MessageItem> conversationItems = new ArrayList<>();
    /**
     * Decides whether load-more is enabled; loadConversations clears it and only the paging result
     * handler sets it.
     */
    private boolean hasMoreData = false;

    /**
     * 利用handler更新UI线程
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive once the activity is no longer created are consumed without
            // touching any views.
            if (!isCreated()) {
                return true;
            }

            switch (msg.what) {
                case 1002:// whole conversation list rebuilt
                    if (msg.obj != null) {
                        List<MessageItemBuilder.MessageItem> conversations = (List<MessageItemBuilder.MessageItem>) msg.obj;
                        onConversationsLoaded(conversations);
                    }
                    break;
                case 1000:// next page of conversations queried
                    commonPageController.resetLoadMore();
                    LoadResult result = (LoadResult) msg.obj;
                    if (result != null && result.conversations != null
                            && result.conversations.size() < 200) {
                        hasMoreData = true;
                    }
                    // Nothing in this branch clears hasMoreData, so once set it stays true until
                    // loadConversations resets it.
                    commonPageController.setLoadMoreEnabled(hasMoreData);
                    handleLoadResult(result);
                    break;
                case 1001:// a single conversation changed
                    updateConversation((Conversation) msg.obj);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a long press on a row open the context menu that onContextItemSelected handles.
        registerForContextMenu(recyclerView);

        // The adapter is handed conversationItems, so every later change to that list must go with
        // a matching notify call.
        messageAdapter = new MessageMainAdapter(this, conversationItems);
        messageAdapter.setClickListener(new MessageItemClickListener(this));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setPopupListener(new PrivateChatCallback(this));

        commonPageController = new RefreshLoadMoreController();
        commonPageController.setupSwipeLayout(context, swipeRefreshLayout);
        commonPageController.setupRecyclerView(recyclerView, null);
        commonPageController.setRefreshListener(new MessageMainLifecycleListener(this));
        commonPageController.setLoadMoreListener(new MessageMainEventListener(this));
        // Starts disabled, because hasMoreData is false until a page result sets it.
        commonPageController.setLoadMoreEnabled(hasMoreData);
        setupLoadingManager();
        privateChatPresenter = new ChatUserStatusFetcher(this, 1);
        privateChatPresenter.bindView(contentView);

        mTitleBar.setRightActionImageClickListener(new ChatSettingClickListener(this));
        // First fill of the list; the rows arrive later as message 1002.
        loadConversations();
    }

    /**
     * Removes the row at once and deletes its data later on the IO pool; an out-of-range position
     * such as -1 does nothing.
     */
    final void removeConversationAt(int position) {
        if (position >= 0 && position < conversationItems.size()) {
            // Captured before the removal so the background task still knows the row's type and
            // identity.
            final MessageItemBuilder.MessageItem item = conversationItems.get(position);
            conversationItems.remove(position);
            messageAdapter.notifyItemRemoved(position);
            refreshView();
            ToastUtils.showToast(getString(R.string.cmm_success), Toast.LENGTH_SHORT);
            ThreadPools.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Saves the newest stored message's time as the sync time before anything is
                    // deleted.
                    getKeyHelper();
                    int type = item.type;
                    // Type 3 deletes one conversation by identity; types 1, 2 and 4 each clear a
                    // whole category for the current user; any other type deletes nothing.
                    if (type == 3) {
                        ConversationDbHelper.getInstance().deleteConversation(UserSession.getUserId(), item.identity);
                    } else if (type == 1) {
                        BoardMsgDbHelper.getInstance().deleteBoardMessage(UserSession.getUserId());
                    } else if (type == 2) {
                        ConversationDbHelper.getInstance().deleteStrangerConversation(UserSession.getUserId());
                    } else if (type == 4) {
                        SocialMsgDbHelper.getInstance().deleteSocialMessage(UserSession.getUserId());
                    }
                }
            });
        }
    }
    
    /** With the last row gone, the empty view shows. */
    private void refreshView() {
        if (conversationItems.isEmpty()) {
            showEmptyView();
        }
    }

    /**
     * Linear scan that returns the first row with a matching identity, or null.
     */
    private MessageItemBuilder.MessageItem findItemByIdentity(int identity) {
        for (MessageItemBuilder.MessageItem item : this.conversationItems) {
            if (item.identity == identity) {
                return item;
            }
        }

        return null;
    }

    /**
     * Updates the time and summary of one row that is already shown, in place; a null conversation
     * or one with no row changes nothing.
     */
    private void updateConversation(Conversation conversation) {
        if (conversation != null) {
            List<MessageItemBuilder.MessageItem> conversationItems = this.conversationItems;
            if (conversationItems != null && messageAdapter != null) {
                MessageItemBuilder.MessageItem item = MessageItemBuilder.findItemByIdentity(conversationItems, conversation.getIdentity());
                if (item != null) {
                    int index = this.conversationItems.indexOf(item);
                    if (index >= 0) {
                        item.time = conversation.getLastMessageTime();
                        item.content = conversation.getLastMessageSummary();
                        messageAdapter.updateItem(index, item);
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO thread and passes the remembered lastConversation on to the builder.
     */
    private List<MessageItemBuilder.MessageItem> buildConversationItems() {
        List<MessageItemBuilder.MessageItem> items = new ArrayList<>();
        MessageItemBuilder.loadMessageItems(items, lastConversation);
        return items;
    }

    /**
     * Clears hasMoreData and rebuilds the whole list off the main thread; onConversationsLoaded
     * then swaps in the new rows.
     */
    final synchronized void loadConversations() {
        hasMoreData = false;
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override public void run() {
                List<MessageItemBuilder.MessageItem> items = buildConversationItems();
                if (items != null) {
                    Message message = new Message();
                    message.what = 1002;
                    message.obj = items;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Maps app event codes to a full rebuild, a single-conversation load or a row removal; null
     * events, or events that come before creation, are ignored.
     */
    @Override protected void onLifecycleEvent(EventWrapper event) {
        if (!created || event == null) {
            return;
        }

        switch (event.getEventCode()) {
            case 24582:
                // Code 24582 rebuilds only when arg1 is 3.
                if (event.arg1 == 3) {
                    loadConversations();
                }
                break;
            case 28679:
            case 28682:
            case 45262:
            case 28688:
            case 28689:
                loadConversations();
                break;
            case 28690: {
                if (event.getData() != null) {
                    int identity = (int) event.getData();
                    // Loads only the one changed conversation rather than rebuilding the list.
                    ThreadPools.getIoPool().execute(new ConversationLoader(this, identity));
                }
                break;
            }
            case 28691:
                if (event.getData() != null && (int) event.getData() == 1) {
                    loadConversations();
                }
                break;
            case 28692:
                // Rebuilds only for a positive value, e.g. 2 but not 0.
                if ((int) event.getData() > 0) {
                    loadConversations();
                }
                break;
            case 28693: {
                if (event.getData() != null) {
                    MessageItemBuilder.MessageItem item = findItemByIdentity((int) event.getData());
                    // A shown row whose conversationType is not 3 needs no rebuild; a row of type
                    // 3, or no row at all, starts one.
                    if (item != null && item.conversationType != 3) {
                        break;
                    }
                    loadConversations();
                }
                break;
            }
            case 28694: {
                if (event.getData() != null) {
                    int identity = (int) event.getData();
                    MessageItemBuilder.MessageItem item = findItemByIdentity(identity);
                    // An unknown identity falls back to a full rebuild, while a known one just has
                    // its row removed.
                    if (item == null) {
                        loadConversations();
                        break;
                    }
                    int index = conversationItems.indexOf(item);
                    if (index < 0) {
                        return;
                    }
                    conversationItems.remove(index);
                    messageAdapter.notifyItemRemoved(index);
                }
                break;
            }
            default:
        }
    }

    /**
     * Uses the last shown row's time as the paging cursor, or the cloud time from GuestInfoManager
     * when the list is empty or that time is 0 or less; e.g. a last row at time 1700 asks for
     * conversations older than 1700.
     */
    final void loadMoreConversations() {
        long time = GuestInfoManager.getCloudTime();
        if (conversationItems.size() > 0) {
            MessageItemBuilder.MessageItem item = conversationItems.get(conversationItems.size() - 1);
            if (item != null && item.time > 0) {
                time = item.time;
            }
        }

        final long queryTime = time;
        final List<MessageItemBuilder.MessageItem> shownItems = new ArrayList<>(conversationItems);
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override public void run() {
                queryConversations(queryTime, shownItems);
            }
        });
    }

    /**
     * With no stored message for the current user, no sync time is saved.
     */
    public void getKeyHelper() {
        CMessage cm = CMessageDbHelper.getInstance().getLatestMsg(UserSession.getUserId());
        if(cm!=null){
            SyncMessageTimeHelper.saveSyncTime(cm.getTime());
        }
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        int position;
        // If reading the selected position throws, the item goes to the superclass and nothing is
        // deleted.
        try {
            position = messageAdapter.getSelectedPosition();
        } catch (Exception e) {
            return super.onContextItemSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.chat_delete:
                removeConversationAt(position);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_message_main_activity;
    }

    /**
     * Wires up the empty and retry views: the empty view gets the message-empty text, and the
     * retry button hides the overlay and runs a full rebuild.
     */
    private void setupLoadingManager() {
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {

            @Override
            public void onViewAttached(View targetView) {
                if (targetView != null) {
                    TextView emptyText = (TextView) targetView.findViewById(R.id.empty_text);
                    if (emptyText != null) {
                        emptyText.setText(getResources().getString(R.string.message_empty));
                    }
                }
            }

            @Override
            public void onRetry(View targetView) {
                if (targetView != null) {
                    View button = targetView.findViewById(R.id.id_btn_retry);
                    if (button != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLoadingView();
                                loadConversations();
                            }
                        });
                    }
                }
            }
        });
        // The overlay starts hidden; onConversationsLoaded later decides between the rows and the
        // empty view.
        hideLoadingView();
    }

    /**
     * Runs on the IO thread. currentConversations is a copy of the shown rows taken on the main
     * thread, which alone changes conversationItems.
     */
    private void queryConversations(long time, List<MessageItemBuilder.MessageItem> currentConversations) {
        // page of up to 200 private conversations older than the given time
        List<Conversation> conversations = ConversationDbHelper.getInstance().queryConversationList(
                UserSession.getUserId(), 1, time, 200);

        // Drops each fetched conversation whose identity already has a shown row; e.g. shown {5,
        // 9} and fetched {9, 12} leave only 12. Removal goes through the iterator so the loop can
        // delete while it walks.
        if (!currentConversations.isEmpty() && !conversations.isEmpty()) {
            Iterator<Conversation> newItem = conversations.iterator();
            while (newItem.hasNext()) {
                Conversation next = newItem.next();
                int identity = next.getIdentity();
                boolean exist = false;
                for (MessageItemBuilder.MessageItem item : currentConversations) {
                    if (item.identity == identity) {
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    newItem.remove();
                }
            }
        }
        // The latest conversation of type 3 is fetched apart from the page, and its summary
        // becomes that user's stored name when one is found.
        Conversation latest = ConversationDbHelper.getInstance()
                .getLatestConversation(UserSession.getUserId(), 3);

        if (latest != null) {
            CUser cuser = CUserDbHelper.getInstance().findCUserByUserId(UserSession.getUserId(), latest.getIdentity());
            if (cuser != null) {
                latest.setLastMessageSummary(cuser.getName());
            }
        }
        if(latest == null &&  conversations == null){
            return;
        }
        // Sent to the main thread as message 1000, where handleLoadResult appends it.
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = new LoadResult(latest, conversations);
        mHandler.sendMessage(msg);
    }
    private synchronized void onConversationsLoaded(List<MessageItemBuilder.MessageItem> items) {
        if (!isCreated()) {
            return;
        }
        // Ends the pull-to-refresh only when the controller reports load state 256.
        if (commonPageController != null && commonPageController.getLoadState() == 256) {
            commonPageController.finishRefresh();
        }
        // A non-empty result replaces every row in one step; an empty or null one shows the empty
        // view and leaves the old rows in place.
        if (items != null && items.size() > 0) {
            showLoadingView();
            if (messageAdapter != null) {
                conversationItems.clear();
                conversationItems.addAll(items);
                messageAdapter.notifyDataSetChanged();
            }
        } else {
            showEmptyView();
        }
        // Runs on the IO pool after every result, even an empty one, with reset false.
        ThreadPools.getIoPool().execute(new BlockedUserRefresher(this, items, false));
    }

    /**
     * Static bridge to the instance method refreshUserStatus.
     */
    static void refreshUserStatusFor(MessageMainActivity activity, List<Integer> identityList, boolean reset) {
        activity.refreshUserStatus(identityList, reset);
    }

    /**
     * Appends a page after the shown rows and keeps lastConversation current. The first latest
     * conversation seen is only remembered, not added as a row; a later, newer one has the old
     * one's row removed and is put first in the appended batch. E.g. remembered identity 7 at time
     * 100 and incoming identity 8 at time 150: the row for 7 goes and 8 is appended ahead of the
     * page.
     */
    private void handleLoadResult(LoadResult result) {
        List<Conversation> conversations = new ArrayList<>();
        if (result.latestConversation != null) {
            if (lastConversation == null) {
                lastConversation = result.latestConversation;
            } else if (result.latestConversation.getLastMessageTime() > lastConversation.getLastMessageTime()) {
                List<MessageItemBuilder.MessageItem> currentItems = conversationItems;
                int lastIdentity = lastConversation.getIdentity();
                if (currentItems != null && !currentItems.isEmpty()) {
                    MessageItemBuilder.MessageItem oldItem = MessageItemBuilder.findItemByIdentity(currentItems, lastIdentity);
                    if (oldItem != null) {
                        int oldIndex = currentItems.indexOf(oldItem);
                        currentItems.remove(oldIndex);
                        messageAdapter.notifyItemRemoved(oldIndex);
                    }
                }
                lastConversation = result.latestConversation;
                conversations.add(lastConversation);
            }
        }
        if (result.conversations != null) {
            conversations.addAll(result.conversations);
        }
        List<MessageItemBuilder.MessageItem> items = MessageItemBuilder.buildConversationItems(conversations);
        // Taken before addAll so the insert notice covers exactly the new rows; e.g. 10 shown and
        // 3 new notify positions 10 to 12.
        int startIndex = conversationItems.size();
        conversationItems.addAll(items);
        messageAdapter.notifyItemRangeInserted(startIndex, items.size());
        List<Integer> identityList = new ArrayList<>();
        for (MessageItemBuilder.MessageItem item : items) {
            final int identity = item.identity;
            // Only positive identities are sent for a status lookup.
            if (identity > 0) {
                identityList.add(identity);
            }
        }
        refreshUserStatus(identityList, true);
    }

    /**
     * Pairs the separately queried latest conversation with one page of conversations;
     * handleLoadResult copes with either one being null.
     */
    public static class LoadResult {
        public Conversation latestConversation;
        public List<Conversation> conversations;

        public LoadResult(Conversation latestConversation, List<Conversation> conversations) {
            this.latestConversation = latestConversation;
            this.conversations = conversations;
        }
    }

    /**
     * Does nothing for an empty list or while there is no status fetcher; with reset true, reset
     * is called before the fetch.
     */
    void refreshUserStatus(List<Integer> identityList, boolean reset) {
        if (!identityList.isEmpty()) {
            if (privateChatPresenter != null) {
                if (reset) {
                    privateChatPresenter.reset();
                }
                privateChatPresenter.fetchUserStatus(identityList);
            }
        }
    }
}
