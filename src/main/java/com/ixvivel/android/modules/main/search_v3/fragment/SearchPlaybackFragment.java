/*
 * Lists playback video search results in a paged two-column grid with pull-to-refresh and
 * load-more on scroll. A clear arms a search and the next non-empty keyword sends page 1 to the
 * view model through resetAndRequest; a refresh does the same after moving the adapter's tabIndex
 * on by one. Load-more re-sends the current page. The videos LiveData observer routes first pages
 * to setResults and later ones to appendResults. Swipe and load-more take turns: each turns the
 * other off while its request is in flight.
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
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.VerticalLoadMoreView;
import com.ixvivel.android.modules.main.search_v3.GridSpacingItemDecoration;
import com.ixvivel.android.modules.main.search_v3.SearchViewModel;
import com.ixvivel.android.modules.main.search_v3.adapter.SearchVideoResultAdapter;

import java.util.List;

public class SearchPlaybackFragment extends SearchBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Puts both controls back after a stalled request: stops any spinner, marks the pending
     * load-more as failed and re-enables the swipe gesture that a load-more turned off.
     */
    public void dispatchLazyLoad() {
        stopRefreshing();
        showLoadMoreFailed();
        setRefreshEnabled(true);
    }

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mySwipeRefreshLayout) MySwipeRefreshLayout mMySwipeRefreshLayout;

    SearchVideoResultAdapter adapter;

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
        return R.layout.nn_fragment_search_playback;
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
        // After the end footer, disabling load-more stops further onLoadMoreRequested calls until
        // setResults turns it back on.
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
        if (mMySwipeRefreshLayout == null) return;
        // These guards let result handlers call this before binding or when no refresh is running.
        if (!mMySwipeRefreshLayout.isRefreshing()) return;

        mMySwipeRefreshLayout.setRefreshing(false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        viewModel.getVideosLiveData().observe(this, new SearchPlaybackObserver(this));
    }

    @Override public void onLoadMoreRequested() {
        // Keeps a pull from replacing the list mid-load; appendResults and dispatchLazyLoad
        // restore it.
        setRefreshEnabled(false);
        requestCurrentPage();
    }

    // Pull-to-refresh: advance to the next result batch and reload from the first page
    @Override public void onRefresh() {
        // The adapter exists here because this listener is set only in onViewCreated, after the
        // adapter is created.
        adapter.tabIndex = adapter.tabIndex + 1;
        // Stays off until setResults sees a full batch, so a scroll cannot append to a list about
        // to be replaced.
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

        // Created without a starting list, unlike the live tab; data first arrives through
        // setNewData.
        adapter = new SearchVideoResultAdapter();

        mMySwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Distances are converted from dp to pixels: the spinner rests 82dp down, and a 120dp pull
        // triggers onRefresh.
        mMySwipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(getBaseActivity(), 82.0F));
        mMySwipeRefreshLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(getBaseActivity(), 120.0F));

        mRecyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        mRecyclerView.setAdapter(adapter);

        mMySwipeRefreshLayout.setOnRefreshListener(this);

        // Registers this fragment as the listener the adapter calls when the list nears its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setLoadMoreView(new VerticalLoadMoreView());
        adapter.setOnItemClickListener(new SearchPlaybackItemClickListener(this));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getBaseActivity(), 2, 9));

        emptyView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_empty,
                (ViewGroup) mRecyclerView.getParent(), false);

        loadingView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_loading,
                (ViewGroup) mRecyclerView.getParent(), false);

        TextView text = emptyView.findViewById(R.id.empty_text);
        text.setText(R.string.home_search_result_is_empty);
    }

    @Override public void onSearchCleared() {
        // Armed before the null checks, so a clear that precedes onViewCreated still triggers the
        // next search.
        needsSearch = true;

        if (adapter == null) return;
        if (loadingView == null) return;

        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(loadingView);
    }

    @Override public void onKeywordChanged(String newKeyword) {
        if (TextUtils.isEmpty(newKeyword)) return;
        // Before onViewCreated the keyword is ignored and needsSearch stays set, so the first
        // keyword after binding performs the search.
        if (adapter == null) return;

        keyword = newKeyword;

        if (!needsSearch) return;

        // A fresh search starts tabIndex again at 0; each later refresh adds one.
        adapter.tabIndex = 0;

        resetAndRequest();

        needsSearch = false;
    }

    private void resetAndRequest() {
        page = 1;
        if (viewModel != null) viewModel.searchVideos(page, keyword);
    }

    private void requestCurrentPage() {
        if (viewModel != null) viewModel.searchVideos(page, keyword);
    }

    private void appendResults(List<PlayBackEntity> results) {
        if (results == null) return;
        if (adapter == null) return;

        adapter.addData(results);
        showLoadMoreComplete();

        // Fewer than 10 items ends paging: 3 items shows the end footer and disables load-more,
        // while 10 keeps it open for another request.
        boolean noMoreLoad = results.size() < 10;
        if (noMoreLoad) {
            showNoMoreData();
        }

        // Re-enables the swipe gesture that onLoadMoreRequested switched off.
        setRefreshEnabled(true);
    }

    private void setResults(List<PlayBackEntity> results) {
        if (results == null) return;
        if (adapter == null) return;

        adapter.setNewData(results);
        // Runs for keyword searches as well as refreshes; stopRefreshing does nothing when no
        // spinner is showing.
        stopRefreshing();

        boolean noMoreLoad = results.size() < 10;

        if (noMoreLoad) showNoMoreData();

        // Needed because showNoMoreData can only disable: a full batch of 10 or more must
        // re-enable load-more after a refresh turned it off, while a short batch leaves it off.
        setLoadMoreEnabled(!noMoreLoad);
    }

    // Static forms the result observer calls: a first page replaces the list, a later one is added.
    static void deliverFirstPage(SearchPlaybackFragment fragment, List<PlayBackEntity> results) {
        fragment.setResults(results);
    }

    static void deliverNextPage(SearchPlaybackFragment fragment, List<PlayBackEntity> results) {
        fragment.appendResults(results);
    }
}
