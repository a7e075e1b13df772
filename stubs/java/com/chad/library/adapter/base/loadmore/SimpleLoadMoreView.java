// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
// the footer BaseQuickAdapter uses when a caller sets none. Its views are built in code (a spinner
// while loading, a tappable retry mark after a failure, a rule at the end) so it needs no layout.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {
    private static final int LOADING_ID = 0x7f0fff01;
    private static final int FAIL_ID = 0x7f0fff02;
    private static final int END_ID = 0x7f0fff03;

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(LOADING_ID);
        root.addView(loading, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density), Gravity.CENTER));
        TextView fail = new TextView(parent.getContext());
        fail.setId(FAIL_ID);
        fail.setText("\u21bb");
        fail.setGravity(Gravity.CENTER);
        root.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView end = new TextView(parent.getContext());
        end.setId(END_ID);
        end.setText("\u2014");
        end.setGravity(Gravity.CENTER);
        root.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
