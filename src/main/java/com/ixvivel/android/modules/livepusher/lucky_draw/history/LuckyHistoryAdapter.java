/*
 * Binds one lucky-draw history entry to a list row: its time, whether the user created or joined
 * it, an expandable detail section, the prize or coin amount, the end state, the join count and a
 * nested list of winners. The activity's child-click listener toggles isExpend on rl_expend taps,
 * and each rebind reads that flag to show or hide the detail. Rows with no draw_config set only
 * time, type and expand state.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw.history;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.private_chat.view.VerticalRecyclerView;
import com.ixvivel.android.protocols.entity.LuckyDrawHistoryEntity;

import app.util.common.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LuckyHistoryAdapter extends BaseQuickAdapter<LuckyDrawHistoryEntity, BaseViewHolder> {
    public LuckyHistoryAdapter(int layoutResId, List<LuckyDrawHistoryEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LuckyDrawHistoryEntity luckyDrawHistoryEntity) {
        long createTime = luckyDrawHistoryEntity.create_time;
        // create_time is boxed to a Long and formatted as epoch milliseconds in fixed GMT+9,
        // whatever the device zone: 0 shows as 1970-01-01 09:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+9"));
        baseViewHolder.setText(R.id.tv_lucky_draw_time, sdf.format(createTime));

        // Only "start" and "join" set the type label; any other or empty type leaves that view's
        // text unchanged.
        if (!TextUtils.isEmpty(luckyDrawHistoryEntity.type)) {
            if ("start".equals(luckyDrawHistoryEntity.type)) {
                AppUtils.setHolderText(mContext, R.string.luckydraw_history_create, baseViewHolder, R.id.tv_lucky_draw_type);
            } else if ("join".equals(luckyDrawHistoryEntity.type)) {
                AppUtils.setHolderText(mContext, R.string.luckydraw_history_join, baseViewHolder, R.id.tv_lucky_draw_type);
            }
        }

        // setGone(id, true) makes the view visible here, so an expanded row shows ll_detail with
        // the pickup icon.
        if (luckyDrawHistoryEntity.isExpend) {
            baseViewHolder.setGone(R.id.ll_detail, true);
            baseViewHolder.setImageResource(R.id.iv_extend, R.drawable.nn_luckydraw_pickup);
        } else {
            baseViewHolder.setGone(R.id.ll_detail, false);
            baseViewHolder.setImageResource(R.id.iv_extend, R.drawable.nn_luckydraw_history_extend);
        }

        // Registering rl_expend lets the activity's item-child listener receive taps on it.
        baseViewHolder.addOnClickListener(R.id.rl_expend);

        LuckyDrawHistoryEntity.ConfigEntity configEntity = luckyDrawHistoryEntity.draw_config;
        if (configEntity != null) {
            // Coin draws label the prize by start_draw_type 0, 1 or 2 and show the coins per
            // winner with a unit suffix; other draw types show prize_type_name.
            if (configEntity.draw_type == 1) {
                if (configEntity.start_draw_type == 0) {
                    AppUtils.setHolderText(mContext, R.string.luckydraw_history_join_type, baseViewHolder, R.id.tv_lucky_draw_prize);
                } else if (configEntity.start_draw_type == 1) {
                    AppUtils.setHolderText(mContext, R.string.luckydraw_send_gift, baseViewHolder, R.id.tv_lucky_draw_prize);
                } else if (configEntity.start_draw_type == 2) {
                    AppUtils.setHolderText(mContext, R.string.luckydraw_any_chat, baseViewHolder, R.id.tv_lucky_draw_prize);
                }
                String unit = mContext.getResources().getString(R.string.luckydraw_history_per_coin);
                baseViewHolder.setText(R.id.tv_lucky_draw_per_count, String.valueOf(luckyDrawHistoryEntity.draw_config.coins_per_winner) + unit);
            } else {
                baseViewHolder.setText(R.id.tv_lucky_draw_prize, configEntity.prize_type_name);
            }
            // is_end 0 and 1 map to unfinished and ended; any other value shows the error label.
            if (luckyDrawHistoryEntity.is_end == 0) {
                AppUtils.setHolderText(mContext, R.string.luckydraw_history_unfinish, baseViewHolder, R.id.tv_lucky_draw_state);
            } else if (luckyDrawHistoryEntity.is_end == 1) {
                AppUtils.setHolderText(mContext, R.string.luckydraw_end, baseViewHolder, R.id.tv_lucky_draw_state);
            } else {
                AppUtils.setHolderText(mContext, R.string.luckydraw_history_error, baseViewHolder, R.id.tv_lucky_draw_state);
            }

            VerticalRecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerview);
            baseViewHolder.setText(R.id.tv_lucky_draw_winner_count,
                    String.format(mContext.getResources().getString(R.string.luckydraw_history_join_count), luckyDrawHistoryEntity.join_count));
            if (luckyDrawHistoryEntity.winners != null && luckyDrawHistoryEntity.winners.size() > 0 ){
                recyclerView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                // More than ten winners caps the nested list at 300 dp and lets it scroll; ten or
                // fewer wrap to their full height with scrolling off.
                if (luckyDrawHistoryEntity.winners.size() > 10) {
                    recyclerView.setScrollEnabled(true);
                    lp.height = ScreenUtils.dpToPx(mContext, 300);
                } else {
                    recyclerView.setScrollEnabled(false);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                recyclerView.setLayoutParams(lp);
                // A fresh winner adapter is built on every bind; it highlights the current user
                // only on rows the user joined, and gets the coin amount so winners can show it.
                LuckyHistoryWinnerAdapter winnerAdapter =  new LuckyHistoryWinnerAdapter(R.layout.nn_luckydraw_histroy_win_item, luckyDrawHistoryEntity.winners) ;
                winnerAdapter.setHighlightSelf("join".equals(luckyDrawHistoryEntity.type));
                winnerAdapter.setCoinsPerWinner(luckyDrawHistoryEntity.draw_config.coins_per_winner);
                recyclerView.setAdapter(winnerAdapter);
                recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
                baseViewHolder.setGone(R.id.tv_winner_count,true);
                baseViewHolder.setText(R.id.tv_winner_count, String.format(mContext.getResources().getString(R.string.luckydraw_history_winner_count), luckyDrawHistoryEntity.winners.size()));
            } else {
                // With no winners the nested list and its count label are hidden.
                recyclerView.setVisibility(View.GONE);
                baseViewHolder.setGone(R.id.tv_winner_count,false);
            }


        }
    }
}
