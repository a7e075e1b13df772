/*
 * Binds each quick-chat String into the tv_message text of the given row layout, with no per-row
 * styling.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

class ShowSnackBarMessageAdapter extends BaseQuickAdapter {

    ShowSnackBarMessageAdapter(ShowSnackBarChildView view, int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be Strings, or this cast throws when the row is bound.
        String message = (String) item;
        helper.setText(R.id.tv_message, message);
    }
}
