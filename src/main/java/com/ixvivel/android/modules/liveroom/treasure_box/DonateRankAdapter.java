/*
 * Recycler adapter for the donation rank list that leaves both decisions to its owning dialog: the
 * dialog's isLandscape flag picks the row layout, and the dialog's bindRankItem fills each row.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.content.Context;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.entity.GoldboxDevoteList;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

class DonateRankAdapter extends BaseRecyclerAdapter {
    final TreasureBoxDonateRankDialog dialog;

    DonateRankAdapter(TreasureBoxDonateRankDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override // ui.adapter.BaseRecyclerAdapter
    public int getItemLayoutId(Object item) {
        GoldboxDevoteList.RankBean rankBean = (GoldboxDevoteList.RankBean) item;
        // The flag is read from the dialog on each call and not stored here, so the adapter
        // follows the dialog's current value.
        if (this.dialog.isLandscape) {
            return R.layout.nn_liveroom_treasure_box_devote_item_v2_landscape;
        }
        return R.layout.nn_liveroom_treasure_box_devote_item_v2_portrait;
    }

    @Override // ui.adapter.BaseRecyclerAdapter
    public void convert(ViewHelper viewHelper, Object item, int position) {
        GoldboxDevoteList.RankBean rankBean = (GoldboxDevoteList.RankBean) item;
        // The position goes to the dialog unchanged.
        this.dialog.bindRankItem(viewHelper, rankBean, position);
    }
}
