/*
 * Binds each message string to the tv_message text view of the row layout passed in as res_id,
 * with one row per list entry.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

class MessageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    MessageAdapter(LandscapeGameThreatSnackBarChildView snackBarView, int res_id) {
        super(res_id);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_message, s);
    }
}
