/*
 * Shows the signed-in user's blocked chat users, loaded in pages of 60 with pull-to-refresh and
 * load-more. onCreate wires the adapter and RefreshLoadMoreController, shows the loading view and
 * requests page 1. onBlacklistLoaded then replaces the data, appends to it or fills it for the
 * first time, depending on the controller's load state, and advances pageIndex. Unblocking goes
 * through access$3900, which calls setBlocked with -1; updateBlockState writes the new state to
 * the database on the IO pool and posts event 28694.
 */
package com.ixvivel.android.modules.private_chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.modules.private_chat.adapter.BlacklistAdapter;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

import app.download.ThreadPools;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatBlackListActivity extends BaseActivity {
    private WrapContentLinearLayoutManager layoutManager;
    BlacklistAdapter adapter;
    private List<ChatUserEntity> blacklist = new ArrayList<>();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private RefreshLoadMoreController refreshHelper;
    /**
     * Next page to request, counted from 1; reset to 1 on refresh or retry and raised after each
     * handled result.
     */
    protected int pageIndex = 1;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;

    /**
     * Retry path: restarts from page 1 with the same callback that onCreate uses.
     */
    static void access$3300(ChatBlackListActivity activity) {
        activity.pageIndex = 1;
        new ChatProtocol().getBlockList(60, activity.pageIndex, new BlackListLoadCallback(activity));
    }

    private void setupRefreshView() {
        // The empty view shows cmm_no_data; the retry button reloads page 1 and shows the loading
        // view again.
        setLoadingManager(this.swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View loadingView) {
                if (loadingView != null) {
                    TextView tipsTv = (TextView) loadingView.findViewById(R.id.empty_text);
                    if (tipsTv != null) {
                        tipsTv.setText(ChatBlackListActivity.this.getResources().getString(R.string.cmm_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View retryView) {
                if (retryView != null) {
                    View btRetry = retryView.findViewById(R.id.id_btn_retry);
                    if (btRetry != null) {
                        btRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatBlackListActivity.access$3300(ChatBlackListActivity.this);
                                ChatBlackListActivity.this.showLoadingView();
                            }
                        });
                    }
                }
            }
        });
        showLoadingView();
    }

    protected void onBlacklistLoaded(List<ChatUserEntity> blackList) {
        // A null page, or a result that arrives before the adapter exists, is dropped without
        // touching pageIndex.
        if (blackList != null && this.adapter != null) {
            int listSize = blackList.size();
            // Load state 256 replaces the data with the page and stops the spinner; an empty page
            // shows the empty view.
            if (this.refreshHelper.getLoadState() == 256) {
                this.refreshHelper.finishRefresh();
                this.adapter.setData(blackList);
                if (listSize == 0) {
                    showEmptyView();
                }
            } else if (this.refreshHelper.getLoadState() == 257) {
                this.refreshHelper.resetLoadMore();
                if (blackList.size() != 0) {
                    // Drop users that are already in the list before appending the next page.
                    for (ChatUserEntity adapterEntity : this.adapter.getData()) {
                        Iterator<ChatUserEntity> it = blackList.iterator();
                        while (it.hasNext()) {
                            ChatUserEntity item = it.next();
                            int i = item.user_id;
                            // Ids of 0 or less never count as duplicates. With the list holding
                            // ids 5 and 7 and a page of 7 and 9, only 9 is appended.
                            if (i > 0 && i == adapterEntity.user_id) {
                                it.remove();
                            }
                        }
                    }
                    if (blackList.size() > 0) {
                        this.adapter.addData(blackList);
                    }
                }
            } else if (this.refreshHelper.getLoadState() == 258) {
                showContentView();
                this.adapter.setData(blackList);
                if (listSize == 0) {
                    showEmptyView();
                }
            }
            // Raised for every handled state, so after a refresh of page 1 the next load-more asks
            // for page 2.
            this.pageIndex++;
            this.refreshHelper.setLoadMoreEnabled(listSize == 0);
        }
    }

    /**
     * Requests the current pageIndex; a failure shows a toast and the retry view, and a success
     * after the activity is gone is ignored.
     */
    protected void getKeyHelper() {
        new ChatProtocol().getBlockList(60, this.pageIndex, new ChatProtocol.BlockListCallback() {
            @Override
            public void onFail(FailEntity error) {
                ChatBlackListActivity.this.showFailToast(error, ChatBlackListActivity.this.getString(R.string.cmm_fail));
                ChatBlackListActivity.this.showRetryView();
            }

            @Override
            public void onSuccess(List<ChatUserEntity> blackList) {
                if (!ChatBlackListActivity.this.isCreated()) {
                    return;
                }
                if (blackList != null) {
                    ChatBlackListActivity.this.onBlacklistLoaded(blackList);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.adapter = new BlacklistAdapter(this, this.blacklist);
        this.recyclerview.setAdapter(this.adapter);
        this.layoutManager = new WrapContentLinearLayoutManager(getCurrentActivity());
        this.recyclerview.setLayoutManager(this.layoutManager);
        this.adapter.setUnblockClickListener(new UnblockClickListener(this));
        this.refreshHelper = new RefreshLoadMoreController();
        this.refreshHelper.setupSwipeLayout(this.context, this.swipeRefreshLayout);
        this.refreshHelper.setupRecyclerView(this.recyclerview, null);
        this.refreshHelper.setRefreshListener(new BlackListRefreshListener(this));
        this.refreshHelper.setLoadMoreListener(new BlackListLoadMoreListener(this));
        this.refreshHelper.setLoadMoreEnabled(true);
        setupRefreshView();
        this.pageIndex = 1;
        new ChatProtocol().getBlockList(60, this.pageIndex, new BlackListLoadCallback(this));
    }

    /**
     * Refresh path: starts again from page 1 through getKeyHelper.
     */
    static void reloadBlacklist(ChatBlackListActivity activity) {
        activity.pageIndex = 1;
        activity.getKeyHelper();
    }

    static void access$3700(ChatBlackListActivity activity, int i, int i1) {
        activity.updateBlockState(i, i1);
    }

    /**
     * Shows progress, then sends setBlocked with -1 for the user; UnblockCallback gets the row
     * index and the entity.
     */
    static void access$3900(ChatBlackListActivity activity, ChatUserEntity entity, int i) {
        activity.showProgress(activity.getString(R.string.cmm_loading));
        new ChatProtocol().setBlocked(entity.user_id, -1, new UnblockCallback(activity, i, entity));
    }

    /**
     * The database write runs on the IO pool, and event 28694 with the user id is posted only
     * after it finishes.
     */
    private void updateBlockState(final int blackUserId, final int state) {
        ThreadPools.getIoPool().execute(new Runnable() {
            public void run() {
                CUserDbHelper.getInstance().updateBlockState(UserSession.getUserId(), blackUserId, state);
                ChatBlackListActivity.this.postEvent(new EventWrapper<>(28694, Integer.valueOf(blackUserId)));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_chat_black_list;
    }
}
