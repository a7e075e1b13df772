/*
 * BaseQuickAdapter that renders entries of the total rank list. Each row shows a rank number,
 * avatar, name, level badge and spent coins. Rows whose user_id matches the tracked user get a
 * highlight background, and all other rows get the theme background. The tracked user is the
 * session user unless an id is passed to the constructor.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.graphics.Color;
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

import theme.support.content.res.ColorResolver;

import java.util.List;

public class TotalRankAdapterV1 extends BaseQuickAdapter<UiRankEntity, BaseViewHolder> {

    /**
     * Compared with each item's user_id to choose the row background.
     */
    private int userId = 0;

    public TotalRankAdapterV1(int layoutResId, List<UiRankEntity> data) {
        super(layoutResId, data);
        userId = UserSession.getUserId();
    }

    public TotalRankAdapterV1(int layoutResId, List<UiRankEntity> data, int userId) {
        super(layoutResId, data);
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, UiRankEntity item) {
        // The shown number is the adapter position plus 3. For example, position 0 shows "3" and
        // position 7 shows "10".
        helper.setText(R.id.gift_rank_index_text, String.valueOf((helper.getAdapterPosition()) + 3));
        ImageView headImageView = helper.getView(R.id.iv_head_view);
        ImageView levelImageView = helper.getView(R.id.user_level_image);
        // As in the other rank rows, a 200x200 size is appended to the avatar URL, and the default
        // head drawable covers both the placeholder and the empty-avatar case.
        if (CommonUtils.isNotEmpty(item.avatar)) {
            String imageUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
            AppInitHelper.getImageLoader().loadImage(imageUrl, headImageView, R.drawable.nn_icon_me_userhead_default);
        } else {
            headImageView.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }

        // The background is set in both branches because rows are recycled. Without the else
        // branch, a highlighted row could keep its color when reused for another user.
        if (item.user_id == userId) {
            helper.itemView.setBackgroundColor(Color.parseColor("#1A5ED69D"));
        } else {
            helper.itemView.setBackgroundColor(ColorResolver.getColor(mContext, R.color.theme_color_f5f5f5_202123));
        }

        // Names are cut with a limit of 10 here, compared with 12 in the host rank row.
        helper.setText(R.id.user_name_text, CommonUtils.truncate(item.loginname, 10));
        levelImageView.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(
                levelImageView.getContext(), item.level));

        helper.setText(R.id.spend_coin_text, CommonUtils.formatCompact(item.price_sum));
    }
}
