/*
 * Shows the signed-in user's lucky-draw history as a paged list with pull-to-refresh and
 * load-more. onCreate wires the list, a RefreshLoadMoreController and the retry view, then
 * requests page 1; RefreshListener, LoadMoreListener and the retry button issue further requests
 * through the shared protocol, pageIndex and pageSize fields. Every response comes back through
 * HistoryResultCallback, which calls onDataLoaded to replace or extend the adapter's rows.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw.history;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.LuckyDrawProtocol;
import com.ixvivel.android.protocols.entity.LuckyDrawHistoryEntity;

import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class LuckyDrawHistoryActivity extends BaseActivity {

    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;
    @BindView(R.id.rv_history_list)
    RecyclerView recyclerView;

    private LuckyHistoryAdapter adapter;

    /**
     * Package-visible so the listener and callback classes can read and change the page; pages
     * start at 1 and each request asks for 20 rows.
     */
    int pageIndex = 1, pageSize = 20;
    RefreshLoadMoreController pager;
    LuckyDrawProtocol protocol = new LuckyDrawProtocol();

    /**
     * Installs the loading and retry views over the swipe layout; the retry button resets to page
     * 1 and requests it again.
     */
    private void getKeyHelper() {
        setLoadingManager(mMySwipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View view) {
            }

            @Override
            public void onRetry(View retryView) {
                if (retryView != null) {
                    View btn = retryView.findViewById(R.id.id_btn_retry);
                    if (btn != null) {
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLoadingView();
                                pageIndex = 1;
                                protocol.fetchHistory(UserSession.getUserId(), pageSize, pageIndex, new HistoryResultCallback(LuckyDrawHistoryActivity.this));
                            }
                        });
                    }
                }

            }
        });
        hideLoadingView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_luckydraw_history_activity;
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new LuckyHistoryAdapter(R.layout.nn_luckydraw_history_item, new ArrayList<LuckyDrawHistoryEntity>());
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row's expand area flips its isExpend flag and rebinds only that row,
                // which shows or hides its detail section; the size check ignores positions
                // outside the current data.
                if (view.getId() == R.id.rl_expend && position < LuckyDrawHistoryActivity.this.adapter.getData().size()) {
                    LuckyDrawHistoryEntity luckyDrawHistoryEntity = LuckyDrawHistoryActivity.this.adapter.getData().get(position);
                    luckyDrawHistoryEntity.isExpend = !luckyDrawHistoryEntity.isExpend;
                    LuckyDrawHistoryActivity.this.adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();

        // The pager is built before the first request so the callback finds it non-null when it
        // settles the indicators.
        pager = new RefreshLoadMoreController();
        pager.setupSwipeLayout(context, mMySwipeRefreshLayout);
        pager.setupRecyclerView(recyclerView, null);

        pager.setRefreshListener(new RefreshListener(this));
        pager.setLoadMoreListener(new LoadMoreListener(this));
        pager.setLoadMoreEnabled(true);
        getKeyHelper();

        pageIndex = 1;
        protocol.fetchHistory(UserSession.getUserId(), pageSize, pageIndex, new HistoryResultCallback(LuckyDrawHistoryActivity.this));

    }

    /**
     * Page 1 replaces the adapter's rows and shows the empty view when nothing came back; later
     * pages are appended. An empty result turns load-more on and a non-empty one turns it off. A
     * null list changes nothing.
     */
    void onDataLoaded(List<LuckyDrawHistoryEntity> items, int pageIndex) {
        if (items == null) return;
        if (items.size() == 0) {
            pager.setLoadMoreEnabled(true);
        } else {
            pager.setLoadMoreEnabled(false);
        }
        if (pageIndex == 1) {
            if (items.size() == 0) {
                showEmptyView();
            } else {
                showLoadingView();
            }
            adapter.setNewData(items);
        } else {
            adapter.addData(items);
        }
    }
}
