package com.ixvivel.android.common.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pribevel.android.R;

/**
 * A load-more footer using nn_quick_vertical_load_more_view. The three state view ids must exist
 * in it.
 */
public final class VerticalLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.nn_quick_vertical_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.fl_quick_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.fl_quick_load_more_failed_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.fl_quick_load_more_end_view;
    }
}
