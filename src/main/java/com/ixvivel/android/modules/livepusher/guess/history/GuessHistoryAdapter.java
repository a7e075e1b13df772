/*
 * Binds guess history rows of three kinds to a RecyclerView: date headers, entries from the
 * history list, and entries from the join list. The constructor registers each kind with its own
 * layout, and night mode picks a night variant for both content kinds. convert fills the views
 * according to the holder's view type. Join rows show a win, loss or sealed label and a profit
 * line built from spans, which include a gold coin icon created on first use.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.liveroom_game.guess.history.GuessHistoryJoinResult;

import app.util.CommonUtils;
import app.util.common.AppUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;
import theme.support.content.res.ColorResolver;

import java.util.List;

public class GuessHistoryAdapter extends BaseMultiItemQuickAdapter<GuessHistoryItem, BaseViewHolder> {
    /**
     * Created on the first join row and reused for every later one, so the bitmap is decoded and
     * scaled once per adapter.
     */
    private ImageSpan goldIcon = null;
    /**
     * Set once at construction. It selects layouts as well as text colours, so changing it
     * afterwards would not swap the registered layouts.
     */
    private boolean nightMode = false;

    /**
     * The raw list goes straight to the base adapter. Its elements must be GuessHistoryItem, whose
     * type field picks the layout.
     */
    public GuessHistoryAdapter(List data, boolean nightMode) {
        super(data);
        this.nightMode = nightMode;

        addItemType(GuessHistoryItem.TYPE_DATE, R.layout.nn_guess_history_date_item);
        addItemType(GuessHistoryItem.TYPE_CONTENT, nightMode ? R.layout.nn_guess_history_item_night : R.layout.nn_guess_history_item);
        addItemType(GuessHistoryItem.TYPE_JOIN_CONTENT, nightMode ? R.layout.nn_guess_history_join_item_night : R.layout.nn_guess_history_join_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuessHistoryItem item) {
        // The view type is the item's type field, so only the three registered types are handled.
        switch (helper.getItemViewType()) {
            case GuessHistoryItem.TYPE_DATE: {
                TextView tv_date = helper.getView(R.id.tv_date);
                if (nightMode) {
                    AppUtils.setTextColorResource(mContext, R.color.night_theme_color_666666_70white, tv_date);
                } else {
                    tv_date.setTextColor(ColorResolver.resolveColor(mContext, R.color.theme_color_666666_70white));
                }
                tv_date.setText(item.date);
                break;
            }
            case GuessHistoryItem.TYPE_CONTENT: {
                helper.setText(R.id.tv_title, item.historyEntity.title);
                helper.setText(R.id.tv_winner, item.historyEntity.winner);
                // The total bet goes through formatCompact, while the join count is printed as a
                // plain number.
                helper.setText(R.id.tv_coins, CommonUtils.formatCompact(item.historyEntity.total_bet));
                helper.setText(R.id.tv_join_cnt, String.valueOf(item.historyEntity.join_cnt));
                break;
            }
            case GuessHistoryItem.TYPE_JOIN_CONTENT: {
                helper.setText(R.id.tv_title, item.joinEntity.title);
                // Set to the winner option first, then overwritten just below by a result label,
                // so the label is what the row shows.
                helper.setText(R.id.tv_winner, item.joinEntity.winner_option);
                helper.setText(R.id.tv_coins, String.valueOf(item.joinEntity.payment));
                TextView tvResultData = helper.getView(R.id.tv_result_data);
                // A winner option id of "-1" marks the question as sealed. Otherwise the row
                // counts as a win when the chosen option text equals the winner option text, so
                // option must not be null here.
                if ("-1".equals(item.joinEntity.winner_option_id)) {
                    AppUtils.setHolderText(mContext, R.string.quiz_result_seal, helper, R.id.tv_winner);
                } else {
                    if (item.joinEntity.option.equals(item.joinEntity.winner_option)) {
                        AppUtils.setHolderText(mContext, R.string.quiz_result_win, helper, R.id.tv_winner);
                    } else {
                        AppUtils.setHolderText(mContext, R.string.quiz_result_lost, helper, R.id.tv_winner);
                    }
                }
                if (goldIcon == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nn_luckydraw_gold);
                    // 16 dp is converted to pixels for the current density and used for both
                    // sides, which keeps the icon square.
                    int sideLength = ScreenUtils.dpToPx(mContext, 16.0F);
                    goldIcon = CommonUtil.createSizedImageSpan(bmp, sideLength, sideLength);
                }
                SpannableBuilder builder = new SpannableBuilder();
                int textColor;
                if (nightMode) {
                    textColor = mContext.getResources().getColor(R.color.alpha_95_white);
                } else {
                    textColor = ColorResolver.resolveColor(mContext, R.color.theme_color_333333_90white);
                }
                // The sign of the profit chooses the format. Zero shows a lone slash. A positive
                // profit shows a plus, a space, the coin icon and the amount in a fixed highlight
                // colour, and a negative one shows the same parts with a minus in the normal text
                // colour. Example: profit -1500 gives "- ", the icon, then formatCompact(1500).
                // The literal COIN text sits under the image span, so only the icon is drawn.
                if (item.joinEntity.profit == 0) {
                    builder.append("/", new CustomCharacterStyle(), new ForegroundColorSpan(textColor));
                } else if (item.joinEntity.profit > 0) {
                    builder.append("+", new CustomCharacterStyle(), new ForegroundColorSpan(Color.parseColor("#F2A525")));
                    builder.append(" ");
                    builder.append("COIN", goldIcon);
                    builder.append(CommonUtils.formatCompact(Math.abs(item.joinEntity.profit)),
                            new CustomCharacterStyle(), new ForegroundColorSpan(Color.parseColor("#F2A525")));
                } else {
                    builder.append("-", new CustomCharacterStyle(), new ForegroundColorSpan(textColor));
                    builder.append(" ");
                    builder.append("COIN", goldIcon);
                    builder.append(CommonUtils.formatCompact(Math.abs(item.joinEntity.profit)),
                            new ForegroundColorSpan(textColor));
                }
                tvResultData.setText(builder);

                break;
            }
        }
    }
}
