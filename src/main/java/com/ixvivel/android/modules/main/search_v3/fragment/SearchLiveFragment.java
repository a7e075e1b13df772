/*
 * Lists anchor search results in a paged two-column grid with pull-to-refresh and scroll-triggered
 * load-more. onSearchCleared arms a search and the next non-empty keyword fires it. That path and
 * a refresh both go through resetAndRequest, which asks the view model for page 1, while load-more
 * re-sends the current page. Results arrive through the anchors LiveData observer and end in
 * setResults for a first page or appendResults for a later one. A load-more turns off the swipe
 * gesture until results or dispatchLazyLoad turn it back on, and a refresh turns off load-more
 * until setResults decides.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.ixvivel.android.modules.main.search_v3.adapter.SearchLiveResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveFragment extends SearchBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Restores both controls after a stalled request: stops any spinner, marks the pending
     * load-more as failed and re-enables the swipe gesture that onLoadMoreRequested turned off.
     */
    public void dispatchLazyLoad() {
        stopRefreshing();
        showLoadMoreFailed();
        setRefreshEnabled(true);
    }

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mySwipeRefreshLayout) MySwipeRefreshLayout mMySwipeRefreshLayout;

    SearchLiveResultAdapter adapter;

    View emptyView;
    private View loadingView;

    private SearchViewModel viewModel;

    private String keyword;
    private boolean needsSearch;
    /**
     * Page number sent with each request; resetAndRequest sets it to 1 and requestCurrentPage
     * sends it unchanged.
     */
    int page;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_search_live;
    }

    public void showLoadMoreFailed() {
        if (adapter == null) return;

        adapter.loadMoreFail();
    }

    public void showLoadMoreComplete() {
        if (adapter == null) return;

        adapter.loadMoreComplete();
    }

    public void showNoMoreData() {
        if (adapter == null) return;

        adapter.loadMoreEnd();
        // Turning load-more off after the end footer stops further onLoadMoreRequested calls until
        // setResults re-enables it.
        adapter.setEnableLoadMore(false);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (adapter == null) return;

        adapter.setEnableLoadMore(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        if (mMySwipeRefreshLayout == null) return;

        mMySwipeRefreshLayout.setEnabled(enabled);
    }

    public void stopRefreshing() {
        // These guards let result handlers call this before the views are bound or when no spinner
        // is showing.
        if (mMySwipeRefreshLayout == null) return;
        if (!mMySwipeRefreshLayout.isRefreshing()) return;

        mMySwipeRefreshLayout.setRefreshing(false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        viewModel.getAnchorsLiveData().observe(this, new SearchLiveObserver(this));
    }

    @Override public void onLoadMoreRequested() {
        // Off so a pull cannot reset the list while a page is loading; appendResults and
        // dispatchLazyLoad turn it back on.
        setRefreshEnabled(false);
        requestCurrentPage();
    }

    // Pull-to-refresh: advance to the next result batch and reload from the first page
    @Override public void onRefresh() {
        // The adapter is non-null here because this listener is registered only in onViewCreated,
        // after the adapter exists.
        adapter.setListPosition(adapter.getListPosition() + 1);
        // Load-more stays off until setResults sees a full batch, so a scroll cannot append to the
        // list being replaced.
        setLoadMoreEnabled(false);
        resetAndRequest();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("ARG_KEY_KEYWORD", "");
        }

        adapter = new SearchLiveResultAdapter(new ArrayList<UserEntity>());

        mMySwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Both distances are converted from dp to pixels: the spinner settles 82dp down, and a
        // pull must travel 120dp to trigger onRefresh.
        mMySwipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(getBaseActivity(), 82.0F));
        mMySwipeRefreshLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(getBaseActivity(), 120.0F));

        mRecyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        mRecyclerView.setAdapter(adapter);

        mMySwipeRefreshLayout.setOnRefreshListener(this);

        adapter.setSpanSizeLookup(new SearchLiveSpanSizeLookup(this));
        // Registers this fragment as the listener the adapter calls when the list is scrolled near
        // its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setLoadMoreView(new VerticalLoadMoreView());
        adapter.setOnItemClickListener(new SearchLiveItemClickListener(this));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getBaseActivity(), 2, 9));

        emptyView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_empty,
                (ViewGroup) mRecyclerView.getParent(), false);

        loadingView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_loading,
                (ViewGroup) mRecyclerView.getParent(), false);

        TextView text = emptyView.findViewById(R.id.empty_text);
        text.setText(R.string.home_search_result_is_empty);
    }

    @Override public void onSearchCleared() {
        needsSearch = true;

        // Armed first, so a clear before view creation still triggers the next search.
        if (adapter == null) return;
        if (loadingView == null) return;

        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(loadingView);
    }

    @Override public void onKeywordChanged(String newKeyword) {
        if (TextUtils.isEmpty(newKeyword)) return;
        // Before onViewCreated the keyword is dropped and needsSearch stays armed, so the first
        // keyword after binding runs the search.
        if (adapter == null) return;

        keyword = newKeyword;

        if (!needsSearch) return;

        // A new search restarts the list position at 0; each later refresh moves it up by one.
        adapter.setListPosition(0);

        resetAndRequest();

        needsSearch = false;
    }

    private void resetAndRequest() {
        page = 1;
        if (viewModel != null) viewModel.searchAnchors(page, keyword);
    }

    private void requestCurrentPage() {
        if (viewModel != null) viewModel.searchAnchors(page, keyword);
    }

    private void appendResults(List<UserEntity> results) {
        if (results == null) return;
        if (adapter == null) return;

        adapter.addData(results);
        showLoadMoreComplete();

        // A batch under 10 items ends paging: with 7 items the end footer shows and load-more
        // turns off, while exactly 10 leaves it on for another request.
        boolean noMoreLoad = results.size() < 10;
        if (noMoreLoad) {
            showNoMoreData();
        }

        setRefreshEnabled(true);
    }

    private void setResults(List<UserEntity> results) {
        if (results == null) return;
        if (adapter == null) return;

        adapter.setNewData(results);
        // Runs whether the first page came from a pull or a keyword; stopRefreshing does nothing
        // when no spinner is showing.
        stopRefreshing();

        boolean noMoreLoad = results.size() < 10;

        if (noMoreLoad) showNoMoreData();

        // Needed because showNoMoreData only ever disables: after a refresh turned load-more off,
        // a batch of 10 or more must switch it back on; with 4 items both calls leave it off.
        setLoadMoreEnabled(!noMoreLoad);
    }

    // Static forms the result observer calls: a first page replaces the list, a later one is added.
    static void deliverFirstPage(SearchLiveFragment fragment, List<UserEntity> results) {
        fragment.setResults(results);
    }

    static void deliverNextPage(SearchLiveFragment fragment, List<UserEntity> results) {
        fragment.appendResults(results);
    }
}
