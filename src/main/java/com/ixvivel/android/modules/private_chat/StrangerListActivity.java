/*
 * Shows the conversations of type 3 from the local database, with unread ones first. Loading runs
 * on the I/O thread pool and results come back as messages to handler: ACTION_RELOAD_CONVERSATIONS
 * replaces the whole list, ACTION_MESSAGE_LOADED appends a page of up to 200, ACTION_UPDATE
 * refreshes one row in place. The refresh controller drives full reloads and paging, the popup
 * menu drives deletes, and lifecycle events trigger reloads, row updates or closing the screen.
 */
package com.ixvivel.android.modules.private_chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.database.CMessageDbHelper;
import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.modules.message_box.MessageItemBuilder;
import com.ixvivel.android.modules.message_box.MessageMainActivity;
import com.ixvivel.android.modules.message_box.adapter.MessageMainAdapter;
import com.ixvivel.android.modules.private_chat.view.CustomRecyclerView;

import app.download.ThreadPools;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StrangerListActivity extends BaseActivity {
    final static int ACTION_MESSAGE_LOADED = 1000;
    final static int ACTION_UPDATE = 1001;
    final static int ACTION_RELOAD_CONVERSATIONS = 1002;

    /**
     * Every message is dropped once the activity is no longer created, so late worker results
     * never touch torn-down views; returning true marks the message as handled.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isCreated()) {
                return true;
            }
            switch (msg.what) {
                case ACTION_MESSAGE_LOADED:
                    loadingHelper.resetLoadMore();
                    MessageMainActivity.LoadResult res = (MessageMainActivity.LoadResult) msg.obj;
                    // A page shorter than 200 is taken as the last one: 150 conversations set
                    // reachedEnd, a full page of 200 leaves it as it was.
                    if (res != null && res.conversations != null && res.conversations.size() < 200) {
                        reachedEnd = true;
                    }
                    loadingHelper.setLoadMoreEnabled(reachedEnd);
                    appendConversations(res);
                    break;

                case ACTION_UPDATE:
                    updateConversation((Conversation) msg.obj);
                    break;

                case ACTION_RELOAD_CONVERSATIONS:
                    // Worker results with no list are ignored, leaving the current rows on screen.
                    if (msg.obj != null) {
                        List<MessageItemBuilder.MessageItem> messageItems = (List<MessageItemBuilder.MessageItem>) msg.obj;
                        showStrangerList(messageItems);
                    }
                    break;
            }

            return true;
        }
    });

    MessageMainAdapter adapter;
    private AsyncTask<Integer, Integer, List<MessageItemBuilder.MessageItem>> loadTask;
    /**
     * The list the adapter is built with; rows are read from it by position for deletes, by
     * identity for updates, and its last row gives the load-more reference time.
     */
    private List<MessageItemBuilder.MessageItem> strangerItems = new ArrayList<>();

    private RefreshLoadMoreController loadingHelper;
    /**
     * Only ever set to true in this class, never back to false.
     */
    private boolean reachedEnd = false;

    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    CustomRecyclerView recyclerView;
    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;

    /**
     * Builds the full list on a worker thread: every type 3 conversation whose user is known
     * locally and not blocked, with its latest message text. Rows whose latest message has hasRead
     * 0 are grouped in front, each group sorted with sortByTime. It makes several database calls
     * per conversation, so it must stay off the main thread.
     */
    private List<MessageItemBuilder.MessageItem> getKeyHelper() {
        List<MessageItemBuilder.MessageItem> tmpList = new ArrayList<>();

        int selfUserId = UserSession.getUserId();

        List<MessageItemBuilder.MessageItem> unreads = new ArrayList<>();
        List<MessageItemBuilder.MessageItem> read = new ArrayList<>();

        List<Conversation> conversations = ConversationDbHelper.getInstance().queryConversationList(
                UserSession.getUserId(),
                3);

        for (Conversation conv : conversations) {
            CUser chatUser = CUserDbHelper.getInstance().findCUserByUserId(
                    UserSession.getUserId(), conv.getIdentity());
            // filter out unknown and blocked users
            if (chatUser == null || chatUser.getBlock() == 1) {
                continue;
            }
            MessageItemBuilder.MessageItem item = MessageItemBuilder.buildConversationItem(conv, chatUser);
            CMessage lg = CMessageDbHelper.getInstance().getLatestChatMsg(selfUserId, chatUser.getUserId(), selfUserId);
            if (lg != null) {
                item.content = lg.getContent();
            }
            // A conversation with no latest message counts as read.
            if (lg != null && lg.getHasRead() == 0) {
                unreads.add(item);
            } else {
                read.add(item);
            }
        }

        MessageItemBuilder.sortByTime(read);
        MessageItemBuilder.sortByTime(unreads);
        // unread conversations go first
        read.addAll(0, unreads);

        tmpList.addAll(read);
        return tmpList;
    }

    /**
     * Removes a row at once from the list and the adapter, shows a success toast, then deletes the
     * conversation from the database on the I/O pool, so the screen does not wait on storage.
     * Out-of-range positions, such as -1, are ignored.
     */
    void deleteConversationAt(int position) {
        if ((position < 0) || (position >= strangerItems.size())) {
            return;
        }
        // The item is captured before removal because the background delete needs its identity
        // after the list has changed.
        final MessageItemBuilder.MessageItem item = strangerItems.get(position);

        strangerItems.remove(position);
        // Removing from the list before notifying keeps adapter positions in line with
        // strangerItems.
        adapter.notifyItemRemoved(position);

        getCurrentActivity();
        ToastUtils.showToast(getString(R.string.cmm_success), Toast.LENGTH_SHORT);
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                ConversationDbHelper.getInstance().deleteConversation(UserSession.getUserId(),
                        item.identity);
            }
        });
    }

    /**
     * Rebuilds the whole list with getKeyHelper on the I/O pool and posts it as
     * ACTION_RELOAD_CONVERSATIONS; synchronized covers only the scheduling, not the background
     * work.
     */
    final synchronized void reloadConversations() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageItemBuilder.MessageItem> messageItems = getKeyHelper();
                if (messageItems != null) {
                    Message msg = new Message();
                    msg.what = ACTION_RELOAD_CONVERSATIONS;
                    msg.obj = messageItems;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void setupLoadingManager() {
        // The config fills in the empty-state text and wires the retry button to hide the loading
        // view and rebuild the whole list.
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.empty_text);
                    ImageView imgView = (ImageView) view.findViewById(R.id.empty_img);
                    if (textView != null) {
                        textView.setText(getResources().getString(R.string.message_empty));
                    }
                }
            }

            @Override
            public void onRetry(View view) {
                if (view != null) {
                    View btnRetry = view.findViewById(R.id.id_btn_retry);
                    if (btnRetry != null) {
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLoadingView();
                                reloadConversations();
                            }
                        });
                    }
                }
            }
        });
        hideLoadingView();
    }

    /**
     * Pages by time: the last row's time is the reference, or the current time when the list is
     * empty or the last row has no positive time. For example, a last row with time 1700 asks
     * queryConversationList for up to 200 conversations with reference 1700.
     */
    final void loadMoreConversations() {
        long refTime = System.currentTimeMillis();
        if (strangerItems.size() > 0) {
            MessageItemBuilder.MessageItem last = strangerItems.get(strangerItems.size() - 1);
            if (last != null && last.time > 0) {
                refTime = last.time;
            }
        }

        // Copied into a final local because the Runnable captures it.
        final long pageTime = refTime;

        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                loadConversationPage(pageTime);
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedPos;
        // getSelectedPosition may throw; then the item goes straight to the default handling and
        // nothing is deleted.
        try {
            selectedPos = adapter.getSelectedPosition();
        } catch (Exception e) {
            return super.onContextItemSelected(item);
        }
        if (item.getItemId() == R.id.chat_delete) {
            deleteConversationAt(selectedPos);
            getCurrentActivity();
            ToastUtils.showToast("Delete:" + selectedPos, Toast.LENGTH_SHORT);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_stranger_message_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields bound with @BindView are used right below, so they must be set by the time
        // this returns.
        super.onCreate(savedInstanceState);

        titleBar.setTitle(getString(R.string.private_chat_greet_me));
        registerForContextMenu(recyclerView);
        // strangerItems is handed to the adapter here; the activity keeps changing that same list
        // and then notifies the adapter.
        adapter = new MessageMainAdapter(this, strangerItems);
        adapter.setPopupListener(new StrangerMenuListener(this));

        // Tells RecyclerView that item changes never resize the view itself, so it can skip a full
        // relayout on them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new StrangerItemClickListener(this));

        // The controller ties pull-to-refresh to reloadConversations and reaching the end of the
        // list to loadMoreConversations.
        loadingHelper = new RefreshLoadMoreController();
        loadingHelper.setupSwipeLayout(context, swipeRefreshLayout);
        loadingHelper.setupRecyclerView(recyclerView, null);
        loadingHelper.setRefreshListener(new StrangerRefreshListener(this));
        loadingHelper.setLoadMoreListener(new StrangerLoadMoreListener(this));
        loadingHelper.setLoadMoreEnabled(reachedEnd);

        setupLoadingManager();

        titleBar.setRightActionImageClickListener(new ChatSettingsClickListener(this));
        // Initial load; its result arrives later through handler.
        reloadConversations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Runs on a worker thread: queries up to 200 type 3 conversations with pageTime as reference
     * and posts them as ACTION_MESSAGE_LOADED; a null result posts nothing.
     */
    private void loadConversationPage(long pageTime) {
        List<Conversation> conversations = ConversationDbHelper.getInstance().queryConversationList(
                UserSession.getUserId(), 3, pageTime, 200);

        if (conversations == null) {
            return;
        }

        MessageMainActivity.LoadResult res = new MessageMainActivity.LoadResult(null, conversations);

        Message msg = new Message();
        msg.what = ACTION_MESSAGE_LOADED;
        msg.obj = res;
        handler.sendMessage(msg);
    }

    /**
     * Stops the refresh spinner when the controller's load state is 256, then either replaces
     * strangerItems with the new items and redraws every row, or shows the empty view when there
     * are none. Nothing happens once the activity is no longer created.
     */
    private synchronized void showStrangerList(List<MessageItemBuilder.MessageItem> messageItems) {
        if (!isCreated()) {
            return;
        }
        if (loadingHelper != null && loadingHelper.getLoadState() == 256) {
            loadingHelper.finishRefresh();
        }
        if (messageItems != null && messageItems.size() > 0) {
            showLoadingView();
            if (adapter != null) {
                // Clearing and refilling the same list keeps the adapter's reference valid instead
                // of swapping in a new list.
                strangerItems.clear();
                strangerItems.addAll(messageItems);
                adapter.notifyDataSetChanged();
            }
        } else {
            showEmptyView();
        }
    }

    /**
     * Finds the row with the conversation's identity and copies its last message time and summary
     * into that row; conversations not in the list are ignored rather than added.
     */
    private void updateConversation(Conversation conversation) {
        if (conversation != null && strangerItems != null && adapter != null) {
            MessageItemBuilder.MessageItem item = MessageItemBuilder.findItemByIdentity(strangerItems,
                    conversation.getIdentity());
            if (item != null) {
                // The position is looked up again so the adapter is told which row changed.
                int position = strangerItems.indexOf(item);
                if (position < 0) {
                    return;
                }
                item.time = conversation.getLastMessageTime();
                item.content = conversation.getLastMessageSummary();
                adapter.updateItem(position, item);
            }
        }
    }

    /**
     * Converts a page of conversations into rows and appends them at the end, both through the
     * adapter and into strangerItems; a null conversation list appends nothing.
     */
    private void appendConversations(MessageMainActivity.LoadResult res) {
        List<Conversation> tmpList = new ArrayList<>();

        if (res.conversations != null) {
            tmpList.addAll(res.conversations);
        }

        List<MessageItemBuilder.MessageItem> items = MessageItemBuilder.buildConversationItems(tmpList);
        adapter.addItems(items);
        strangerItems.addAll(items);
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        // Events are ignored before the activity is created and when null.
        if (!created) {
            return;
        }
        if (eventWrapper == null) {
            return;
        }

        switch (eventWrapper.getEventCode()) {
            // The data carries a conversation id; the database lookup and row update run on the
            // I/O pool through ConversationNotifier.
            case 28690:
                if (eventWrapper.getData() != null) {
                    int conversationId = (Integer) eventWrapper.getData();
                    ThreadPools.getIoPool().execute(new ConversationNotifier(StrangerListActivity.this, conversationId));
                }
                break;

            // Breaks out to the final check below, as 28690 does.
            case 28691:
                break;

            // If the id in the data matches the identity of any listed row, the whole screen
            // finishes; nothing is removed from the list itself.
            case 28693:
                if (eventWrapper.getData() != null) {
                    int conversationId = (Integer) eventWrapper.getData();
                    Iterator<MessageItemBuilder.MessageItem> iterator = strangerItems.iterator();
                    boolean deleted = false;
                    for (; iterator.hasNext(); ) {
                        MessageItemBuilder.MessageItem item = iterator.next();
                        if (item.identity == conversationId) {
                            deleted = true;
                            break;
                        }
                    }

                    if (deleted) {
                        finish();
                    }
                }

                return;

            // These codes rebuild the whole list from the database.
            case 28688:
            case 28689:
                reloadConversations();
                return;

            case 28682:
                reloadConversations();
                return;

            case 24582:
                // Reloads only when arg1 is 3, the same value as the conversation type queried
                // here.
                if (eventWrapper.arg1 == 3) {
                    reloadConversations();
                }
                return;

            default:
                return;
        }

        // Reached only after 28690 and 28691; when their data is the Integer 3 the list is also
        // rebuilt.
        if (eventWrapper.getData() != null && (Integer) eventWrapper.getData() == 3) {
            reloadConversations();
        }
    }
}
