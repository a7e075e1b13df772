/*
 * Connects WithdrawHistoryActivity's recyclerView and swipeRefreshLayout fields to views found
 * under a given root, and clears them on unbind.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class WithdrawHistoryActivity_ViewBinding implements Unbinder {
    private WithdrawHistoryActivity target;

    /**
     * Each lookup is by id with a cast to the field's type; the quoted field name appears in the
     * error raised when a view is missing or of the wrong type.
     */
    public WithdrawHistoryActivity_ViewBinding(WithdrawHistoryActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    /**
     * Single use: the target is cleared first, so a second call throws.
     */
    @Override
    public void unbind() {
        WithdrawHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
