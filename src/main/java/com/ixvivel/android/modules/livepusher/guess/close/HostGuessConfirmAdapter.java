/*
 * Lists the host's picks in the confirm dialog, one row per KeyValue, with the question title as
 * the key and the chosen result text as the value.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

import java.util.List;

public class HostGuessConfirmAdapter extends BaseQuickAdapter<KeyValue, BaseViewHolder> {

    public HostGuessConfirmAdapter(int layoutResId, List<KeyValue> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValue item) {
        helper.setText(R.id.tv_title, item.key);
        // The sealed result text is shown on its own. Any other value gets the winner label
        // prefix, so a value of Red is shown as the winner label, a colon and Red.
        if (TextUtils.equals(item.value, mContext.getResources().getString(R.string.quiz_result_seal))) {
            helper.setText(R.id.tv_option, item.value);
        } else {
            helper.setText(R.id.tv_option, mContext.getResources().getString(R.string.quiz_winner) + ": " + item.value);
        }
    }
}
