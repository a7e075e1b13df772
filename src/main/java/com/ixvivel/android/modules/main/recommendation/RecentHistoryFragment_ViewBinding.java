/*
 * Binds the fragment's list, swipe-refresh layout and loading view to views from its layout, and
 * clears all three on unbind.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RecentHistoryFragment_ViewBinding implements Unbinder {
    private RecentHistoryFragment target;

    public RecentHistoryFragment_ViewBinding(RecentHistoryFragment recentHistoryFragment, View view) {
        this.target = recentHistoryFragment;
        recentHistoryFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        recentHistoryFragment.mySwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.mySwipeRefreshLayout, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        // The loading view is looked up as a plain View, so any view type under that id is
        // accepted.
        recentHistoryFragment.loadingView = Utils.findRequiredView(view, R.id.id_loading_and_retry, "field 'loadingView'");
    }

    @Override
    public void unbind() {
        RecentHistoryFragment recentHistoryFragment = this.target;
        if (recentHistoryFragment != null) {
            // Clearing target first makes a repeat unbind reach the exception below.
            this.target = null;
            // Because unbind nulls these fields, the load callbacks null-check the refresh layout
            // and loading view before using them.
            recentHistoryFragment.recyclerView = null;
            recentHistoryFragment.mySwipeRefreshLayout = null;
            recentHistoryFragment.loadingView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
