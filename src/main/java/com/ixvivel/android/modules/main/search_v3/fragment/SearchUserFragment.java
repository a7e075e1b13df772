/*
 * Shows paged user search results in a one-column list with pull-to-refresh and load-more.
 * Requests go through a SearchViewModel, and SearchUserObserver watches its user LiveData. The
 * observer reads page, calls deliverFirstPage or deliverNextPage (which reach replaceUsers and
 * appendUsers), then increments page. A cleared search sets needsReset and shows the loading view,
 * and the next non-empty keyword then restarts from page 1. Pull-to-refresh also restarts from
 * page 1, while load-more requests the current page with pull-to-refresh disabled until a result
 * arrives.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.MySwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.VerticalLoadMoreView;
import com.ixvivel.android.modules.main.search_v3.GridSpacingItemDecoration;
import com.ixvivel.android.modules.main.search_v3.SearchViewModel;
import com.ixvivel.android.modules.main.search_v3.adapter.SearchUserResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends SearchBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mySwipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;

    SearchUserResultAdapter adapter;
    /**
     * The next page to request. reloadFromFirstPage sets it to 1 and the observer increments it
     * after each non-empty delivery, so a value of 1 at delivery time marks the first page.
     */
    int page;

    View emptyView;
    private View loadingView;
    private SearchViewModel viewModel;

    private String keyword;

    /**
     * Set by onSearchCleared and cleared by onKeywordChanged. A new keyword triggers a reload only
     * when a clear came before it.
     */
    private boolean needsReset = false;

    /**
     * Requests the current page without changing it. Load-more continues this way because the
     * observer has already advanced page past the last delivered one.
     */
    private void requestPage() {
        if (viewModel != null)
            viewModel.searchUsers(page, keyword);
    }

    /**
     * Resets page to 1 before requesting, so the observer treats the next delivery as a
     * replacement rather than an append.
     */
    private void reloadFromFirstPage() {
        page = 1;
        if (viewModel != null)
            viewModel.searchUsers(page, keyword);
    }

    /**
     * The observer calls this when a delivery is null or empty. It stops any refresh spinner,
     * marks load-more as failed, and re-enables the pull-to-refresh that onLoadMoreRequested
     * disabled.
     */
    public void dispatchLazyLoad() {
        stopRefresh();
        showLoadMoreError();
        setRefreshEnabled(true);
    }

    /**
     * Shows the end-of-list footer and then turns load-more off, so no further page is requested.
     */
    public void showNoMoreData() {
        if (adapter != null) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }
    }

    public void showLoadMoreError() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    public void finishLoadMore() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (adapter != null) {
            adapter.setEnableLoadMore(enabled);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (mMySwipeRefreshLayout != null) {
            mMySwipeRefreshLayout.setEnabled(enabled);
        }
    }

    public void stopRefresh() {
        if (mMySwipeRefreshLayout != null && mMySwipeRefreshLayout.isRefreshing()) {
            mMySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment. Observing with the fragment as lifecycle
        // owner delivers results only while the fragment is at least started.
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        viewModel.getUsersLiveData().observe(this, new SearchUserObserver(this));
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while a further page loads. appendUsers or dispatchLazyLoad
        // turns it back on once a result arrives.
        setRefreshEnabled(false);
        requestPage();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments keyword stays null, and if the key is missing it becomes an empty
            // string.
            keyword = args.getString("ARG_KEY_KEYWORD", "");
        }
        adapter = new SearchUserResultAdapter(new ArrayList<>());
        // The tab position starts at 0. Each pull-to-refresh raises it, and a reload after a clear
        // resets it to 0.
        adapter.setTabPosition(0);
        /**设置下拉刷新样式*/
        mMySwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mMySwipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(getBaseActivity(), 82.0F));
        mMySwipeRefreshLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(getBaseActivity(), 120.0F));

        // A span count of 1 gives a single column, and SearchUserSpanSizeLookup gives every row a
        // span of 1.
        GridLayoutManager manager = new GridLayoutManager(getBaseActivity(), 1);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mMySwipeRefreshLayout.setOnRefreshListener(this);


        adapter.setSpanSizeLookup(new SearchUserSpanSizeLookup(this));
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setLoadMoreView(new VerticalLoadMoreView());
        adapter.setOnItemClickListener(new SearchUserItemClickListener(this));
        adapter.setOnItemChildClickListener(new SearchUserChildClickListener(this));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getBaseActivity(), 1, 9));
        // Both views are inflated with the list's parent for layout parameters but not attached.
        // The observer installs emptyView, and onSearchCleared installs loadingView.
        emptyView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_empty, (ViewGroup) mRecyclerView.getParent(), false);
        loadingView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_loading, (ViewGroup) mRecyclerView.getParent(), false);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.home_search_result_is_empty);
    }

    @Override
    public void onSearchCleared() {
        needsReset = true;
        // If the view is not built yet, only the flag is set, so the reload still happens on the
        // next keyword.
        if (adapter == null || loadingView == null) return;
        // Clearing the adapter's list in place and notifying removes the old results before the
        // loading view appears.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(loadingView);
    }

    // lets the observer hand results to the private handlers
    static void deliverFirstPage(SearchUserFragment fragment, List<UserEntity> list) {
        fragment.replaceUsers(list);
    }

    static void deliverNextPage(SearchUserFragment fragment, List<UserEntity> list) {
        fragment.appendUsers(list);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // An empty keyword, or a call before onViewCreated has built the adapter, changes nothing,
        // and needsReset stays as it was.
        if (!TextUtils.isEmpty(keyword) && adapter != null) {
            this.keyword = keyword;
            // Without a preceding clear, the keyword is only stored. The next load-more or refresh
            // then uses it.
            if (needsReset) {
                adapter.setTabPosition(0);
                reloadFromFirstPage();
                needsReset = false;
            }
        }
    }

    private void appendUsers(List<UserEntity> userEntities) {
        if (userEntities != null && adapter != null) {
            adapter.addData(userEntities);
            this.finishLoadMore();
            // A page with fewer than 10 users is treated as the last. For example, 7 users shows
            // the end footer and disables load-more, while exactly 10 keeps it on.
            boolean hasLoadMore = userEntities.size() >= 10;
            if (!hasLoadMore) this.showNoMoreData();
            this.setRefreshEnabled(true);
        }
    }

    private void replaceUsers(List<UserEntity> userEntities) {
        if (userEntities != null && adapter != null) {
            adapter.setNewData(userEntities);
            this.stopRefresh();
            boolean hasLoadMore = userEntities.size() >= 10;
            if (!hasLoadMore) this.showNoMoreData();
            // A full first page re-enables load-more, which onRefresh turned off. A short page
            // leaves it off after showNoMoreData.
            this.setLoadMoreEnabled(hasLoadMore);
        }
    }

    // swipe-to-refresh callback
    @Override
    public void onRefresh() {
        // Load-more is off during a refresh so that a footer request does not run alongside the
        // page-1 reload.
        this.setLoadMoreEnabled(false);
        // Each refresh raises the adapter's tab position by one, for example from 0 to 1 on the
        // first refresh.
        adapter.setTabPosition(adapter.getTabPosition() + 1);
        reloadFromFirstPage();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_search_user;
    }
}
