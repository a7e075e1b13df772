/*
 * Butter Knife binding that fills the fragment's four bound view fields from the inflated layout
 * and clears them again on unbind.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.rank;

import android.view.View;
import android.widget.RadioGroup;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRoomRankFragment_ViewBinding implements Unbinder {
    private GameRoomRankFragment target;

    /**
     * Each lookup throws IllegalStateException if the id is missing from the layout. The typed
     * lookups also throw if the view is of another class, so a broken layout fails as soon as the
     * view is bound.
     */
    public GameRoomRankFragment_ViewBinding(GameRoomRankFragment target, View source) {
        this.target = target;

        target.mRankRg = Utils.findRequiredViewAsType(source, R.id.rg_rank, "field 'mRankRg'", RadioGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.otherRankItemRoot = Utils.findRequiredView(source, R.id.other_rank_item_root, "field 'otherRankItemRoot'");
    }

    @Override
    public void unbind() {
        GameRoomRankFragment target = this.target;
        // A second unbind throws, since the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRankRg = null;
        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.otherRankItemRoot = null;
    }
}
