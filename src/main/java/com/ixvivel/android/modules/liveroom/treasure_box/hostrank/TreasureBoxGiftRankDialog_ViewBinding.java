/*
 * Binds TreasureBoxGiftRankDialog's view pager, bottom rank row and radio group from its root
 * view, and clears them again on unbind. Each lookup is required, so a layout missing any of these
 * ids fails while binding.
 */
package com.ixvivel.android.modules.liveroom.treasure_box.hostrank;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.NoScrollCustomViewPager;

public class TreasureBoxGiftRankDialog_ViewBinding implements Unbinder {
    private TreasureBoxGiftRankDialog target;

    public TreasureBoxGiftRankDialog_ViewBinding(TreasureBoxGiftRankDialog target, View source) {
        this.target = target;
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollCustomViewPager.class);
        target.otherRankItemRoot = Utils.findRequiredView(source, R.id.other_rank_item_root, "field 'otherRankItemRoot'");
        target.mRankRg = Utils.findRequiredViewAsType(source, R.id.rg_rank, "field 'mRankRg'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        TreasureBoxGiftRankDialog target = this.target;
        if (target == null) {
            // A second unbind throws, since target is set to null by the first one.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewpager = null;
        target.otherRankItemRoot = null;
        target.mRankRg = null;
    }
}
