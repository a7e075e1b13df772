/*
 * Binds the fragment's swipe layout, list and container to the inflated view and clears them on
 * unbind. Each lookup throws IllegalStateException naming the field if its ID is missing or
 * belongs to another view type. A second unbind throws because target is nulled first.
 */
package com.ixvivel.android.modules.liveroom_game.guess.history;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GuessHistoryJoinFragment_ViewBinding implements Unbinder {
    private GuessHistoryJoinFragment target;

    public GuessHistoryJoinFragment_ViewBinding(GuessHistoryJoinFragment target, View source) {
        this.target = target;

        target.mMySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mMySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_guess_history_list, "field 'recyclerView'", RecyclerView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GuessHistoryJoinFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMySwipeRefreshLayout = null;
        target.recyclerView = null;
        target.mRelativeLayout = null;
    }
}
