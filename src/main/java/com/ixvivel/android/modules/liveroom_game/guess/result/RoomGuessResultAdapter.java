/*
 * Binds one RoomQuizEntity to a result row: the title, the winning option, and the profit text,
 * whose format and colour depend on its sign.
 */
package com.ixvivel.android.modules.liveroom_game.guess.result;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

import app.util.common.AppUtils;

import theme.support.content.res.ColorResolver;

import java.util.List;

public class RoomGuessResultAdapter extends BaseQuickAdapter<RoomQuizEntity, BaseViewHolder> {

    public RoomGuessResultAdapter(int resId, List<RoomQuizEntity> roomQuizEntities) {
        super(resId, roomQuizEntities);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, RoomQuizEntity item) {
        baseViewHolder.setText(R.id.tv_title, item.title);

        // An empty winning option clears tv_winner.
        if (!TextUtils.isEmpty(item.winner_option)) {
            baseViewHolder.setText(R.id.tv_winner, item.winner_option);
        } else {
            baseViewHolder.setText(R.id.tv_winner, "");
        }

        TextView tvWinCoins = baseViewHolder.getView(R.id.tv_win_profit);
        // Positive profit such as 150 shows "+150coins" in orange. Zero shows "/" in the theme
        // text colour. Negative profit such as -40 becomes 40 via Math.abs and shows "-40coins" in
        // the theme colour. Every branch sets the colour because recycled rows keep the previous
        // row's colour.
        if (item.profit > 0) {
            tvWinCoins.setTextColor(Color.parseColor("#F2A525"));
            tvWinCoins.setText("+" + item.profit + "coins");
        } else if (item.profit == 0) {
            tvWinCoins.setText("/");
            tvWinCoins.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
        } else {
            int a = Math.abs(item.profit);
            StringBuilder sb = AppUtils.newBuilderString("-");
            sb.append(a).append("coins");
            tvWinCoins.setText(sb.toString());
            tvWinCoins.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
        }
    }

}
