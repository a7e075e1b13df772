/*
 * Binds one UiRankEntity to each row of the landscape gift ranking list. The rank number comes
 * from the row's adapter position, the first three rows get top images, and the viewer's own row
 * gets a highlight background. Avatars load through the app image loader at 200 by 200, with a
 * default picture when the URL is empty.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;
import app.util.CommonUtils;

import java.util.List;

public class LandscapeRankAdapter extends BaseQuickAdapter<UiRankEntity, BaseViewHolder> {

    public LandscapeRankAdapter(int layoutResId, List<UiRankEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, UiRankEntity entity) {

        // Row 0 gets the top 1 image and rows 1 and 2 get the next two. Every other row hides the
        // image, so a reused view does not keep an old one.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.iv_rank_level, R.drawable.nn_rank_top_1);
            helper.setVisible(R.id.iv_rank_level, true);
        } else if (helper.getAdapterPosition() == 1) {
            helper.setImageResource(R.id.iv_rank_level, R.drawable.nn_rank_top_2);
            helper.setVisible(R.id.iv_rank_level, true);
        } else if (helper.getAdapterPosition() == 2) {
            helper.setImageResource(R.id.iv_rank_level, R.drawable.nn_rank_top_3);
            helper.setVisible(R.id.iv_rank_level, true);
        } else {
            helper.setVisible(R.id.iv_rank_level, false);
        }
        // The shown number is position plus 1, not entity.rank: row 0 reads 1.
        helper.setText(R.id.gift_rank_index_text, String.valueOf(helper
                .getAdapterPosition() + 1));
        ImageView headView = helper.getView(R.id.iv_head_view);
        ImageView userLevelImage = helper.getView(R.id.user_level_image);
        if (CommonUtils.isNotEmpty(entity.avatar)) {
            String avatar = entity.avatar;
            avatar = DispatcherUrls.appendImageSize(avatar, 200, 200);
            AppInitHelper.getImageLoader().loadImage(avatar, headView,
                    R.drawable.nn_icon_me_userhead_default);
        } else {
            headView.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }

        /**
         * 高亮自己
         */
        if (entity.user_id == UserSession.getUserId()) {
            helper.itemView.setBackgroundResource(R.color.color_game_live_room_rank_bg);
        } else {
            helper.itemView.setBackgroundResource(R.color.night_theme_color_f5f5f5_202123);
        }
        // Name cut to 10 characters; the amount spent is shown in compact form.
        helper.setText(R.id.user_name_text, CommonUtils.truncate(entity.loginname, 10));
        userLevelImage.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(userLevelImage.getContext(), entity.level));
        helper.setText(R.id.spend_coin_text, CommonUtils.formatCompact(entity.price_sum));
    }
}
