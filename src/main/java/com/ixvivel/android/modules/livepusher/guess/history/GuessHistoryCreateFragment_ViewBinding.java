/*
 * Butter Knife binder that assigns the fragment's swipe layout and history list from the inflated
 * view, failing if either id is missing or has the wrong type. unbind clears both fields again.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GuessHistoryCreateFragment_ViewBinding implements Unbinder {
    private GuessHistoryCreateFragment target;

    public GuessHistoryCreateFragment_ViewBinding(GuessHistoryCreateFragment target, View source) {
        this.target = target;
        target.mMySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mMySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_guess_history_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GuessHistoryCreateFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMySwipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
