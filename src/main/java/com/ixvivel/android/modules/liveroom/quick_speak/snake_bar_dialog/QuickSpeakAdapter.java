/*
 * Shows each quick-chat phrase as the tv_message text of a row, using the layout id given to the
 * constructor.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

class QuickSpeakAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    QuickSpeakAdapter(LandscapeGameSnackBarChildView view, int i) {
        super(i);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_message, item);
    }
}
