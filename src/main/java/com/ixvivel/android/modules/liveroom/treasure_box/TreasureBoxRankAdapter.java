/*
 * Fills each ranking row with a rank badge or number, an avatar, a name, medals, a level badge, an
 * open count and a box picture. The row position decides how the rank is shown, and the entry's
 * fields supply the rest. The owning dialog supplies the context, the formatted strings and the
 * current goldbox type.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.content.Context;
import android.widget.ImageView;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.modules.liveroom.treasure_box.cache.TreasureBoxCache;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GoldboxRankList;

import app.util.CommonUtils;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

/**
 * Binds the rows of the box-opening ranking. It reads the owning dialog's goldboxProcess to pick the
 * box picture.
 */
class TreasureBoxRankAdapter extends BaseRecyclerAdapter {
    /**
     * The owning dialog, used for the activity and context given to the loaders, for string
     * formatting and for goldboxProcess.
     */
    final TreasureBoxRankDialog dialog;

    TreasureBoxRankAdapter(TreasureBoxRankDialog treasureBoxRankDialog, Context context) {
        super(context);
        this.dialog = treasureBoxRankDialog;
    }

    @Override
    public int getItemLayoutId(Object object) {
        GoldboxRankList.RankBean rank = (GoldboxRankList.RankBean) object;
        // Every row uses the same landscape item layout whatever the entry is.
        return R.layout.nn_liveroom_treasure_box_rank_lanscape_item;
    }

    @Override
    public void convert(ViewHelper viewHelper, Object object, int position) {
        GoldboxRankList.RankBean rank = (GoldboxRankList.RankBean) object;
        // The top three ranks get a medal image instead of a number
        if (position <= 2) {
            viewHelper.setVisible(R.id.rank_image, true);
            viewHelper.setVisible(R.id.rank_text, false);
            int resId = position == 0 ? R.drawable.nn_gift_rank_topfans_1 : position == 1 ? R.drawable.nn_gift_rank_topfans_2 : R.drawable.nn_gift_rank_topfans_3;
            viewHelper.setImageResource(R.id.rank_image, resId);
        } else {
            viewHelper.setVisible(R.id.rank_image, false);
            viewHelper.setVisible(R.id.rank_text, true);
            viewHelper.setText(R.id.rank_text, String.valueOf(position + 1));
        }
        ImageView imageView = (ImageView) viewHelper.getView(R.id.host_head_image);
        // The avatar is requested at 200 by 200, with the default head drawable as fallback.
        AppHelper.getImageLoader().loadAvatarImage(this.dialog.getActivity(), DispatcherUrls.appendImageSize(rank.avatar, 200, 200), imageView, R.drawable.nn_icon_me_userhead_default);
        // The login name is passed through CommonUtils.truncate with a limit of 25.
        viewHelper.setText(R.id.host_name_text, CommonUtils.truncate(rank.loginname, 25));
        ((MedalsView) viewHelper.getView(R.id.host_medals_view)).setMedalsDefault(MedalResManager.getInstance().getMedalBitmaps(rank.medals));
        ((ImageView) viewHelper.getView(R.id.host_level_image)).setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.dialog.getContext(), rank.level));
        viewHelper.setText(R.id.treasure_box_count_text, this.dialog.getString(R.string.liveroom_treasure_open_num, new Object[]{Integer.valueOf(rank.num)}));
        ImageView giftBoxImage = (ImageView) viewHelper.getView(R.id.host_treasure_box_img);
        // The box image is set only when the dialog's current goldbox type id is positive. If a
        // cached closed-box picture exists, it is loaded with the small unknown-box icon as
        // placeholder; otherwise that icon is set directly.
        if (this.dialog.goldboxProcess.goldboxTypeId > 0) {
            String imgUrl = TreasureBoxCache.getInstance().getClosePic(this.dialog.goldboxProcess.goldboxTypeId);
            if (CommonUtils.isNotEmpty(imgUrl)) {
                AppHelper.getImageLoader().loadImage(this.dialog.getActivity(), imgUrl, giftBoxImage, R.drawable.nn_treasure_box_unknown_icon_small);
            } else {
                giftBoxImage.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
            }
        }
    }
}
