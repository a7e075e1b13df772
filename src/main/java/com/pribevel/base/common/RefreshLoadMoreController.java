/*
 * Coordinates pull-to-refresh on a swipe or ptr layout with load-more on a RecyclerView, so that
 * at most one of them runs at a time. The refreshing and loadingMore flags guard the two paths,
 * and loadState mirrors them for callers. After a load ends, the page must call finishRefresh or
 * resetLoadMore to clear the flag, or later triggers are ignored. Listeners and views must be set
 * before these calls have any effect, because finishRefresh, resetLoadMore and setLoadMoreEnabled
 * each check that setup happened.
 */
package com.pribevel.base.common;

import android.content.Context;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.views.paging.LoadMoreHelper;
import com.pribevel.base.views.paging.recycler.RecyclerLoadMoreHelper;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.pribevel.common.utils.ScreenUtils;

public class RefreshLoadMoreController {
    private MySwipeRefreshLayout swipeLayout;
    private PtrFrameLayout ptrLayout;
    private LoadMoreHelper adapter;
    private boolean hasRefreshListener = false;
    private boolean hasLoadMoreListener = false;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean loadMoreEnabled = true;
    // 256: refreshing, 257: loading more, 258: idle
    private int loadState = 258;
    public RefreshLoadMoreController() {

    }

    public interface RefreshListener{
        void onRefresh();
    }

    public interface LoadMoreListener{
        void onLoadMore();
    }


    /**
     * A pull while a page is loading more is cancelled at once through finishRefresh, so the
     * spinner hides and no refresh starts.
     */
    private void startRefresh(){
        if(refreshing){
            return;
        }
        if(loadingMore){
            finishRefresh();
            return;
        }
        refreshing  = true;
        loadState = 256;
        if(refreshListener!=null){
            refreshListener.onRefresh();
        }
    }

    public void resetLoadMore() {
        // Without a load-more listener and a recycler adapter this does nothing, and loadingMore
        // stays true.
        if(hasLoadMoreListener && (adapter!=null)){
            loadingMore = false;
            loadState = 258;
        }
    }

    public void finishRefresh() {
        // If there is no refresh listener or no layout, refreshing is never cleared, and every
        // later startRefresh returns early.
        if(hasRefreshListener &&
                (ptrLayout!=null || swipeLayout!=null)){
            refreshing = false;
            if(ptrLayout!=null){
                ptrLayout.refreshComplete();
            }
            if(swipeLayout!=null){
                swipeLayout.setRefreshing(false);
            }
            loadState = 258;
        }
    }

    public void autoRefresh() {
        if(swipeLayout!=null){
            // setRefreshing(true) only shows the spinner and does not call the layout's listener,
            // so startRefresh is called directly.
            swipeLayout.setRefreshing(true);
        }
        startRefresh();
    }

    public void setupSwipeLayout(Context context, MySwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
        if(swipeLayout!=null){
            swipeLayout.setColorSchemeResources(R.color.colorAccent);
            // The spinner stops 82dp from the top, converted to pixels for this screen.
            swipeLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(context, 82.0F));
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startRefresh();
                }
            });
        }
    }

    public void setupRecyclerView(RecyclerView recyclerView, RecyclerView.OnScrollListener scrollListener) {
        LoadMoreCallback callback = new LoadMoreCallback();
        RecyclerLoadMoreHelper.Builder b = new RecyclerLoadMoreHelper.Builder(recyclerView, callback);
        b.setThreshold(4);
        b.setAddLoadingItem(true);
        b.setScrollListener(scrollListener);
        adapter = b.build();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Ignored unless setLoadMoreListener and setupRecyclerView were called first. The screens
        // pass true once every page is in (an empty or short page), false while more may come.
        if(hasLoadMoreListener && (adapter!=null)){
            this.loadMoreEnabled = loadMoreEnabled;
            // The same flag is passed on as "no more data", and isLoadMoreEnabled returns its
            // negation. For example, setLoadMoreEnabled(true) stops further loading.
            adapter.setNoMoreData(loadMoreEnabled);
        }
    }

    class LoadMoreCallback implements LoadMoreHelper.Callbacks {

        @Override
        public boolean isLoadingMore() {
            return loadingMore;
        }

        @Override
        public void triggerLoadMore() {
            // Load-more is blocked during a refresh and while one is already running. State 257 is
            // set before the listener runs, so the listener sees it.
            if(!refreshing && !loadingMore){
                loadingMore = true;
                loadState = 257;
                if(loadMoreListener!=null){
                    loadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public boolean isLoadMoreEnabled() {
            // Inverted: loadMoreEnabled true means all data is loaded, so the helper reports
            // load-more as off.
            return !loadMoreEnabled;
        }
    }

    public int getLoadState() {
        return loadState;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        if(refreshListener!=null){
            // Once set, this flag is never cleared; passing null later leaves refresh enabled with
            // no listener to call.
            hasRefreshListener = true;
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        if(loadMoreListener!=null){
            hasLoadMoreListener = true;
        }
    }
}
