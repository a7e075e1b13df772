/*
 * Binds rank entries to rows of a single layout through BaseQuickAdapter. Each row shows a medal
 * for the top three positions and the avatar requested at 200x200, or a default head when there is
 * none. It also shows the name cut to 10, a cached level badge, the compact coin total and a
 * 1-based rank capped at 999+. The signed-in user's own row gets its own background.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.rank;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import app.session.UserSession;
import app.util.CommonUtils;

import java.util.List;

public class GameRoomRankAdapter extends BaseQuickAdapter<UiRankEntity, BaseViewHolder> {

    public GameRoomRankAdapter(List<UiRankEntity> data) {
        super(data);
        // Every item maps to type 1, which is registered below with the gift rank item layout; a
        // new type needs both a delegate return value and a registration.
        setMultiTypeDelegate(new MultiTypeDelegate<UiRankEntity>() {
            @Override
            protected int getItemType(UiRankEntity entity) {
                return getRankItemType();
            }
        });

        getMultiTypeDelegate().registerItemType(1, R.layout.nn_game_liveroom_giftrank_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UiRankEntity item) {
        // Positions 0, 1 and 2 get the first, second and third medal. Every other row hides the
        // icon, which also hides a medal left over in a recycled holder.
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

        final ImageView headView = (ImageView) helper.getView(R.id.iv_head_view);

        if (CommonUtils.isNotEmpty(item.avatar)) {
            String avatarUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);

            AppInitHelper.getImageLoader().loadImage(avatarUrl, headView, R.drawable.nn_icon_me_userhead_default);
        } else {
            headView.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }

        helper.setText(R.id.user_name_text, CommonUtils.truncate(item.loginname, 10));
        Bitmap bitmap = LevelBadgeHelper.getCachedLevelBadge(headView.getContext(),item.level);
        helper.setImageBitmap(R.id.user_level_image,bitmap);

        helper.setText(R.id.spend_coin_text, CommonUtils.formatCompact(item.price_sum));

        // The background is set in both branches so recycled rows never keep the highlight.
        if (item.user_id == UserSession.getUserId()) {
            helper.itemView.setBackgroundResource(R.color.color_game_live_room_rank_bg);
        } else {
            helper.itemView.setBackgroundResource(R.color.theme_color_f5f5f5_202123);
        }

        // Layout position 998 is rank 999, the last one shown as a number; position 999 and up
        // shows 999+.
        int position = helper.getLayoutPosition();
        if (position > 998) {// ranks past 999 are shown as 999+
            helper.setText(R.id.gift_rank_index_text, "999+");
        } else {
            helper.setText(R.id.gift_rank_index_text, ((position + 1)) + "");
        }
    }


    private int getRankItemType() {
        return 1;
    }
}
