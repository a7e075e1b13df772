package com.pribevel.base.views.paging;

/**
 * Asks for the next page when a list scrolls near its end, unless a page is already loading,
 * loading more is turned off, or the list said it has no more data.
 */
public abstract class LoadMoreHelper {

    public interface Callbacks {
        boolean isLoadingMore();

        void triggerLoadMore();

        boolean isLoadMoreEnabled();
    }

    /** True once the last page came; no more load-more is asked for until it is false again. */
    public abstract void setNoMoreData(boolean noMoreData);

    /** Stops watching the list. */
    public abstract void unbind();
}
