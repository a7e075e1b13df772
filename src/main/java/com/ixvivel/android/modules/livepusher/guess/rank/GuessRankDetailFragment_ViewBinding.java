/*
 * Binds the ten view fields of GuessRankDetailFragment from the inflated layout and clears them on
 * unbind. The constructor looks up each id in source and stores the view straight into the
 * fragment's fields, which therefore cannot be private. unbind forgets the target and nulls every
 * field. Fragment code that runs afterwards, such as the otherRoot check in showRankResult, then
 * sees null views.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GuessRankDetailFragment_ViewBinding implements Unbinder {
    private GuessRankDetailFragment target;

    public GuessRankDetailFragment_ViewBinding(GuessRankDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.mRankRg = Utils.findRequiredViewAsType(source, R.id.rg_rank, "field 'mRankRg'", RadioGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_rank, "field 'mRecyclerView'", RecyclerView.class);
        target.mRankContainer = Utils.findRequiredViewAsType(source, R.id.rank_container, "field 'mRankContainer'", RelativeLayout.class);
        target.otherRoot = Utils.findRequiredView(source, R.id.other_rank_item_root, "field 'otherRoot'");
        target.tvHostRank = Utils.findRequiredViewAsType(source, R.id.rank_index, "field 'tvHostRank'", TextView.class);
        target.tvHostName = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'tvHostName'", TextView.class);
        target.tvHostPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvHostPayment'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_head_view, "field 'ivAvatar'", ImageView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_total_tips, "field 'tvTips'", TextView.class);
        target.ivGold = Utils.findRequiredViewAsType(source, R.id.iv_gold, "field 'ivGold'", ImageView.class);
    }

    @Override
    public void unbind() {
        GuessRankDetailFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRankRg = null;
        target.mRecyclerView = null;
        target.mRankContainer = null;
        target.otherRoot = null;
        target.tvHostRank = null;
        target.tvHostName = null;
        target.tvHostPayment = null;
        target.ivAvatar = null;
        target.tvTips = null;
        target.ivGold = null;
    }
}
