/*
 * ButterKnife view binding for TreasureBoxDonateRankDialog: the constructor looks up each
 * @BindView id in the inflated view and stores the result in the dialog's matching field, and
 * unbind clears those fields again. The required lookups make a layout that lacks one of the ids
 * fail at bind time rather than later at first use. Both landscape and portrait layouts chosen by
 * getLayoutResId therefore have to contain every id listed here.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.GradientProgressBar;

public class TreasureBoxDonateRankDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog between binding and unbinding; set to null in unbind, which is how a second
     * unbind call is detected.
     */
    private TreasureBoxDonateRankDialog target;

    public TreasureBoxDonateRankDialog_ViewBinding(TreasureBoxDonateRankDialog target2, View source) {
        this.target = target2;
        // Each findRequiredViewAsType call also checks the view's type against the given class,
        // and the quoted field name appears in the exception message when the lookup fails.
        target2.sponsorHeadImage = Utils.findRequiredViewAsType(source, R.id.sponsor_head_image, "field 'sponsorHeadImage'", ImageView.class);
        target2.sponsorNameText = Utils.findRequiredViewAsType(source, R.id.sponsor_name_text, "field 'sponsorNameText'", TextView.class);
        target2.treasureBoxImg = Utils.findRequiredViewAsType(source, R.id.treasure_box_img, "field 'treasureBoxImg'", ImageView.class);
        target2.treasureBoxProgress = Utils.findRequiredViewAsType(source, R.id.treasure_box_progress, "field 'treasureBoxProgress'", GradientProgressBar.class);
        target2.treasureBoxProgressText = Utils.findRequiredViewAsType(source, R.id.treasure_box_progress_text, "field 'treasureBoxProgressText'", TextView.class);
        target2.gotoRankList = Utils.findRequiredView(source, R.id.tv_goto_rank_list, "field 'gotoRankList'");
        target2.imgIntro = Utils.findRequiredViewAsType(source, R.id.img_intro, "field 'imgIntro'", ImageView.class);
        target2.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target2.treasureBoxProgressLayout = Utils.findRequiredView(source, R.id.treasure_box_progress_layout, "field 'treasureBoxProgressLayout'");
        target2.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
        target2.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target2.vTreasureRankBg = Utils.findRequiredView(source, R.id.v_treasure_donate_rank_bg, "field 'vTreasureRankBg'");
        target2.selfRankLayout = Utils.findRequiredView(source, R.id.self_rank_layout, "field 'selfRankLayout'");
        target2.selfHeadImage = Utils.findRequiredViewAsType(source, R.id.self_head_image, "field 'selfHeadImage'", ImageView.class);
        target2.selfNameText = Utils.findRequiredViewAsType(source, R.id.self_name_text, "field 'selfNameText'", TextView.class);
        target2.selfDevoteCountText = Utils.findRequiredViewAsType(source, R.id.self_devote_count_text, "field 'selfDevoteCountText'", TextView.class);
        target2.showRankLayout = Utils.findRequiredView(source, R.id.show_rank_layout, "field 'showRankLayout'");
        // rank_text here is looked up in the dialog's own layout, not in a rank row, even though
        // rows use the same id.
        target2.rankText = Utils.findRequiredViewAsType(source, R.id.rank_text, "field 'rankText'", TextView.class);
        target2.selfLevelImage = Utils.findRequiredViewAsType(source, R.id.self_level_image, "field 'selfLevelImage'", ImageView.class);
        target2.selfRankLayoutHolder = Utils.findRequiredView(source, R.id.self_rank_layout_holder, "field 'selfRankLayoutHolder'");
    }

    @Override
    public void unbind() {
        TreasureBoxDonateRankDialog target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.sponsorHeadImage = null;
        target2.sponsorNameText = null;
        target2.treasureBoxImg = null;
        target2.treasureBoxProgress = null;
        target2.treasureBoxProgressText = null;
        target2.gotoRankList = null;
        target2.imgIntro = null;
        target2.ivBack = null;
        target2.treasureBoxProgressLayout = null;
        target2.swipeRefreshLayout = null;
        target2.recyclerView = null;
        target2.vTreasureRankBg = null;
        target2.selfRankLayout = null;
        target2.selfHeadImage = null;
        target2.selfNameText = null;
        target2.selfDevoteCountText = null;
        target2.showRankLayout = null;
        target2.rankText = null;
        target2.selfLevelImage = null;
        target2.selfRankLayoutHolder = null;
    }
}
