/*
 * Binds guess ranking entries to list rows. Each row gets a top-three badge, an avatar, a
 * shortened name, the absolute amount, the rank number, a highlight if it belongs to the current
 * user, and a caption that depends on the rank type and period. The row layout is fixed by night
 * mode in the constructor. Rows bound before setPeriod use the default empty period.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import theme.support.content.res.ColorResolver;

import java.util.List;

public class GuessRankAdapter extends BaseQuickAdapter<GuessRankResult.GuessRankEntity, BaseViewHolder> {
    private int currentUserId = 0;
    private boolean nightMode = false;
    /**
     * Empty by default, which selects the week captions. It must not be null, since convert calls
     * equals on it whenever rankType is not 0.
     */
    private String period = "";
    private int rankType = 0;

    public GuessRankAdapter(List<GuessRankResult.GuessRankEntity> list, int currentUserId, int rankType, boolean nightMode) {
        super(nightMode ? R.layout.nn_guess_rank_item_night : R.layout.nn_guess_rank_item, list);
        this.currentUserId = currentUserId;
        this.rankType = rankType;
        this.nightMode = nightMode;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GuessRankResult.GuessRankEntity guessRankEntity) {
        // The badge follows the adapter position, not the entity's rank field. Every branch sets
        // visibility, so a recycled row never keeps an earlier badge.
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setImageResource(R.id.iv_rank_level, R.drawable.nn_rank_top_1);
            baseViewHolder.setVisible(R.id.iv_rank_level, true);
        } else if (baseViewHolder.getAdapterPosition() == 1) {
            baseViewHolder.setImageResource(R.id.iv_rank_level, R.drawable.nn_rank_top_2);
            baseViewHolder.setVisible(R.id.iv_rank_level, true);
        } else if (baseViewHolder.getAdapterPosition() == 2) {
            baseViewHolder.setImageResource(R.id.iv_rank_level, R.drawable.nn_rank_top_3);
            baseViewHolder.setVisible(R.id.iv_rank_level, true);
        } else {
            baseViewHolder.setVisible(R.id.iv_rank_level, false);
        }
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_head_view);
        if (CommonUtils.isNotEmpty((CharSequence) guessRankEntity.avatar)) {
            String avatarUrl = DispatcherUrls.appendImageSize(guessRankEntity.avatar, 200, 200);
            AppInitHelper.getImageLoader().loadImage(avatarUrl, imageView, R.drawable.nn_icon_me_userhead_default);
        } else {
            imageView.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }
        baseViewHolder.setText(R.id.user_name_text, CommonUtils.truncate(guessRankEntity.nick_name, 8));
        // The sign is dropped before formatting, so amounts of -1500 and 1500 show the same text.
        baseViewHolder.setText(R.id.tv_payment, CommonUtils.formatCompact(Math.abs(guessRankEntity.amount)));
        // Both branches set a background, so a recycled row that once showed the current user is
        // reset.
        if (guessRankEntity.user_id == this.currentUserId) {
            baseViewHolder.itemView.setBackgroundResource(R.color.color_game_live_room_rank_bg);
        } else {
            baseViewHolder.itemView.setBackgroundColor(this.nightMode ? this.mContext.getResources().getColor(R.color.night_theme_color_ffffff_2e3033) : ColorResolver.getColor(this.mContext, R.color.theme_color_ffffff_2e3033));
        }
        baseViewHolder.setText(R.id.rank_index, String.valueOf(guessRankEntity.rank));
        // rankType 0 shows the total coins caption, 1 shows the win caption, and any other value
        // shows the lost caption. For 1 and other values, a period of "day" picks the daily text
        // and anything else the weekly one.
        int i = this.rankType;
        if (i == 0) {
            AppUtils.setHolderText(this.mContext, R.string.quiz_rank_total_coins, baseViewHolder, R.id.tv_tips);
        } else if (i == 1) {
            if (this.period.equals("day")) {
                AppUtils.setHolderText(this.mContext, R.string.quiz_rank_day_win, baseViewHolder, R.id.tv_tips);
            } else {
                AppUtils.setHolderText(this.mContext, R.string.quiz_rank_week_win, baseViewHolder, R.id.tv_tips);
            }
        } else if (this.period.equals("day")) {
            AppUtils.setHolderText(this.mContext, R.string.quiz_rank_day_lost, baseViewHolder, R.id.tv_tips);
        } else {
            AppUtils.setHolderText(this.mContext, R.string.quiz_rank_week_lost, baseViewHolder, R.id.tv_tips);
        }
    }
}
