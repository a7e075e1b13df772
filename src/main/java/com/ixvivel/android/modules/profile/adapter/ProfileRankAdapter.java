/*
 * Renders a gift ranking list in which every row uses a single item type mapped to the giftrank
 * layout. Each row shows a medal for the top three adapter positions, the avatar or a default
 * head, a name cut to 10 characters, a cached level badge and the compact coin total. The row for
 * the logged-in user, matched by UserSession.getUserId(), gets a highlight background, and rank
 * numbers are shown from the layout position.
 */
package com.ixvivel.android.modules.profile.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.session.UserSession;

import java.util.List;

public class ProfileRankAdapter extends BaseQuickAdapter<UiRankEntity, BaseViewHolder> {
    public ProfileRankAdapter(List<UiRankEntity> data) {
        super(data);
        // The delegate returns the same type for every entity, so the one registered layout below
        // is the only one ever inflated.
        setMultiTypeDelegate(new MultiTypeDelegate<UiRankEntity>() {
            @Override
            protected int getItemType(UiRankEntity entity) {
                return  getDefaultItemType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(getDefaultItemType(), R.layout.nn_game_profile_giftrank_item);
    }

    private int getDefaultItemType() {
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, UiRankEntity item) {
        // Each branch sets visibility explicitly, because recycled rows may carry a medal from an
        // earlier position; positions 3 and above hide the icon.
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

        ImageView iv_head_view = (ImageView) helper.getView(R.id.iv_head_view);
        if (CommonUtils.isNotEmpty(item.avatar)) {
            // Asks for a 200 by 200 variant of the avatar; an empty avatar skips the loader and
            // uses the default head directly.
            String avaUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
            AppInitHelper.getImageLoader().display(avaUrl, iv_head_view, R.drawable.nn_icon_me_userhead_default);
        } else {
            iv_head_view.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }
        helper.setText(R.id.user_name_text, CommonUtils.truncate(item.loginname, 10));
        helper.setImageBitmap(R.id.user_level_image, LevelBadgeHelper.getCachedLevelBadge(iv_head_view.getContext(), item.level));
        helper.setText(R.id.spend_coin_text, CommonUtils.formatCompact(item.price_sum));


        // Both branches set a background so that a recycled row does not keep the highlight from
        // another user.
        if (item.user_id == UserSession.getUserId()) {
            helper.itemView.setBackgroundResource(R.color.color_game_live_room_rank_bg);
        } else {
            helper.itemView.setBackgroundResource(R.color.transparent);
        }

        // Rank text is position + 1 and is capped at "999+". For example, position 998 shows
        // "999", while position 999 (rank 1000) and above show "999+".
        int position = helper.getLayoutPosition();
        if(position > 998){
            helper.setText(R.id.gift_rank_index_text, "999+");
        } else {
            helper.setText(R.id.gift_rank_index_text, "" + (position + 1));
        }


    }
}
