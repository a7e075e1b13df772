/*
 * Shows each section, a list of features, as one rounded card holding its own nested grid.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import java.util.List;

class SectionAdapter extends BaseQuickAdapter {
    final AnchorAuthorityActivity activity;

    SectionAdapter(AnchorAuthorityActivity activity, int layoutResId) {
        super(layoutResId);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The row layout's root must be a RecyclerView, since the item view is cast to one.
        RecyclerView recyclerView = (RecyclerView) helper.itemView;
        // A fresh grid adapter, and with it a fresh layout manager, is made on every bind;
        // RecyclerView rejects a layout manager already attached to another list, so recycled rows
        // could not share one.
        AuthorityGridAdapter adapter = new AuthorityGridAdapter(this.activity, (List<AnchorFeature>) item, activity.viewModel);
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        // Lets the outer list do the scrolling instead of the nested grid.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (NightModeManager.getInstance().isNightMode()) {
            recyclerView.setBackgroundResource(R.drawable.night_nn_anchor_authority_round_bg);
        } else {
            recyclerView.setBackgroundResource(R.drawable.nn_anchor_authority_round_bg);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder((BaseViewHolder) holder, position);
    }
}
