/*
 * Binds each live configuration item to a list row, showing its name and, for the item that the
 * shared StartLiveParamsManager reports as selected, a check mark and a bitrate tip. The adapter
 * stores no selection of its own and asks the manager on every bind, so callers must call
 * notifyDataSetChanged after they change the selection.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

import java.util.List;

public class ChooseLiveParamsAdapter extends BaseQuickAdapter<StartLiveParamsV2.ConfigParams.ConfigItem, BaseViewHolder> {
    public ChooseLiveParamsAdapter(int layoutResId, List<StartLiveParamsV2.ConfigParams.ConfigItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StartLiveParamsV2.ConfigParams.ConfigItem item) {
        // 标题
        if (!TextUtils.isEmpty(item.name)) {
            helper.setText(R.id.tv_params_title, item.name);
        }

        // Unselected rows also clear the tip text, because a recycled holder may still carry text
        // from a row that was selected before.
        if (!StartLiveParamsManager.getInstance().isSelected(item)) {
            helper.setVisible(R.id.iv_select, false);
            helper.setVisible(R.id.tv_params_tips, false);
            helper.setText(R.id.tv_params_tips, "");
        } else {
            helper.setVisible(R.id.iv_select, true);
            helper.setVisible(R.id.tv_params_tips, true);

            int bitrate = item.suggest_bitrate;
            // Only suggested bitrates of at least 4,000,000 get a tip, and integer division
            // truncates: 4,500,000 shows "4", while 3,900,000 shows no tip.
            if (bitrate >= 4000000) {
                // 推荐码率
                String suggestBitrate = String.valueOf(bitrate / 1000000);
                helper.setText(R.id.tv_params_tips, mContext.getString(R.string.liveroom_params_tips, suggestBitrate));
            } else {
                helper.setText(R.id.tv_params_tips, "");
            }
        }
    }
}
