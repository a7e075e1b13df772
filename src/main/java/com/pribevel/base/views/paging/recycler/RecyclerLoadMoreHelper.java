/*
 * Asks the owner to load the next page of a RecyclerView once the user scrolls near the bottom or
 * the adapter's data changes. Builder collects the settings and creates the helper, and the
 * constructor hooks a scroll listener to the list and a data observer to its current adapter. Both
 * hooks lead to checkEndOffset, which compares the last visible position with the item count and
 * calls Callbacks.triggerLoadMore when the gap is small enough. The noMoreData flag and the
 * callbacks' loading and enabled answers stop the request, and unbind removes both hooks.
 */
package com.pribevel.base.views.paging.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pribevel.base.views.paging.LoadMoreHelper;

/**
 * LoadMoreHelper for a RecyclerView: after each scroll and each change of the adapter's data it
 * asks for more when the last visible row is within threshold rows of the end.
 */
public class RecyclerLoadMoreHelper extends LoadMoreHelper {
    private final RecyclerView recyclerView;
    private final Callbacks callbacks;
    /**
     * Largest number of rows that may remain after the last visible one for a load to be
     * requested.
     */
    private final int threshold;
    /**
     * Only stored here and read back through isAddLoadingItem; the helper does not add a loading
     * row itself.
     */
    private final boolean addLoadingItem;
    /**
     * Optional listener that receives every scroll event forwarded by scrollListener; may be null.
     */
    private final RecyclerView.OnScrollListener userScrollListener;
    private boolean noMoreData;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(rv, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (userScrollListener != null) {
                userScrollListener.onScrolled(rv, dx, dy);
            }
            // The check runs after the forwarded listener, on every scroll step, so
            // triggerLoadMore may be called again until isLoadingMore reports true.
            checkEndOffset();
        }
    };

    /**
     * Inserts, removals and full data changes re-run the check, so a short first page that does
     * not fill the screen still leads to the next page being requested.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEndOffset();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEndOffset();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEndOffset();
        }
    };

    /**
     * The adapter that dataObserver is registered with, or null; checkEndOffset keeps it equal to
     * the list's current adapter.
     */
    private RecyclerView.Adapter<?> observedAdapter;

    /**
     * Package-private, so instances come from Builder; the list's adapter may still be null at
     * this point.
     */
    RecyclerLoadMoreHelper(RecyclerView recyclerView, Callbacks callbacks, int threshold, boolean addLoadingItem,
                           RecyclerView.OnScrollListener userScrollListener) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.threshold = threshold;
        this.addLoadingItem = addLoadingItem;
        this.userScrollListener = userScrollListener;
        recyclerView.addOnScrollListener(scrollListener);
        observedAdapter = recyclerView.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public boolean isAddLoadingItem() {
        return addLoadingItem;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Clearing the flag checks again at once, because no scroll or data event may follow to do
        // it.
        if (!noMoreData) {
            checkEndOffset();
        }
    }

    @Override
    public void unbind() {
        recyclerView.removeOnScrollListener(scrollListener);
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
    }

    /**
     * Swaps the observer over first when the list's adapter has been replaced, so changes to the
     * new adapter also reach this check.
     */
    void checkEndOffset() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A missing adapter or layout manager, the last page already loaded, a load in progress or
        // loading turned off all skip the request.
        if (adapter == null || layoutManager == null || noMoreData
                || callbacks.isLoadingMore() || !callbacks.isLoadMoreEnabled()) {
            return;
        }
        int total = adapter.getItemCount();
        int lastVisible = lastVisiblePosition(layoutManager);
        // With 20 items and threshold 5, last visible position 14 leaves 20-1-14=5 rows and
        // requests a page, while 13 leaves 6 and does not. NO_POSITION with items present, as
        // before the first layout, also requests one.
        if (total > 0 && (lastVisible == RecyclerView.NO_POSITION || total - 1 - lastVisible <= threshold)) {
            callbacks.triggerLoadMore();
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids are handled here as well.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // Passing null lets the layout manager allocate the array; the largest position across
            // all spans is taken.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // For other layout managers the position of the last attached child is used.
        return layoutManager.getChildCount() == 0 ? RecyclerView.NO_POSITION
                : layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        /**
         * Defaults: a page is requested when 5 rows or fewer remain, and addLoadingItem is true.
         */
        private int threshold = 5;
        private boolean addLoadingItem = true;
        private RecyclerView.OnScrollListener scrollListener;

        public Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        /** Rows left below the last visible one when the next page is asked for. */
        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setAddLoadingItem(boolean addLoadingItem) {
            this.addLoadingItem = addLoadingItem;
            return this;
        }

        /** Also told of every scroll of the list. */
        public Builder setScrollListener(RecyclerView.OnScrollListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public RecyclerLoadMoreHelper build() {
            return new RecyclerLoadMoreHelper(recyclerView, callbacks, threshold, addLoadingItem, scrollListener);
        }
    }
}
