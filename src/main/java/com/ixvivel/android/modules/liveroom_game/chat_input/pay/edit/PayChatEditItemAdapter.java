/*
 * Lists the pay-chat config options, each showing its duration and coin price. The option whose
 * level matches the selected config is drawn in the highlight colour and selected background.
 * Every other row gets night or day styling, fixed at construction by the nightMode flag.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay.edit;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import app.util.CommonUtils;
import com.ixvivel.android.protocols.entity.PayChatConfigEntity;

import theme.support.content.res.ColorResolver;

import java.util.List;

public class PayChatEditItemAdapter extends BaseQuickAdapter<PayChatConfigEntity.BaseConfig.PayChatConfigItem, BaseViewHolder> {
    /**
     * Matched against rows by level, not by identity, so a different instance with the same level
     * still highlights that row; when null, no row is highlighted.
     */
    private PayChatConfigEntity.BaseConfig.PayChatConfigItem selectedConfig;
    boolean nightMode = false;

    public PayChatEditItemAdapter(int layoutResId, List<PayChatConfigEntity.BaseConfig.PayChatConfigItem> data, boolean nightMode) {
        super(layoutResId, data);
        this.nightMode = nightMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayChatConfigEntity.BaseConfig.PayChatConfigItem item) {

        // sticky_time is widened to long and formatted as duration text by
        // CommonUtils.formatDurationText.
        helper.setText(R.id.tv_minute, CommonUtils.formatDurationText(mContext, (long) item.sticky_time));
        helper.setText(R.id.tv_coin, String.valueOf(item.coins));
        RelativeLayout views = helper.getView(R.id.rl_container);

        if (selectedConfig != null && selectedConfig.level == item.level) {
            helper.setTextColor(R.id.tv_minute, ColorResolver.getColor(mContext, R.color.theme_color_38cce3_e638cce3));
            helper.setTextColor(R.id.tv_coin, ColorResolver.getColor(mContext, R.color.theme_color_38cce3_e638cce3));
            views.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
        } else {
            // Night mode reads night colours straight from resources. Day mode goes through
            // ColorResolver.
            helper.setTextColor(R.id.tv_minute, nightMode ? mContext.getResources().getColor(R.color.night_theme_color_333333_90white) : ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
            helper.setTextColor(R.id.tv_coin, nightMode ? mContext.getResources().getColor(R.color.night_theme_color_999999_50white) : ColorResolver.getColor(mContext, R.color.theme_color_999999_50white));
            // Night mode sets the plain night background resource. Day mode resolves the normal
            // shape through ColorResolver before setting it.
            if (nightMode) {
                views.setBackgroundResource(R.drawable.night_nn_luckydraw_textview_normal_shape);
            } else {
                views.setBackground(ColorResolver.getDrawable(mContext, R.drawable.nn_luckydraw_textview_normal_shape));
            }
        }
    }

    /**
     * Only stores the value; rows keep their old styling until the adapter is notified, as the
     * item click listener does after calling this.
     */
    public void setSelectedConfig(PayChatConfigEntity.BaseConfig.PayChatConfigItem selectedConfig) {
        this.selectedConfig = selectedConfig;
    }
}
