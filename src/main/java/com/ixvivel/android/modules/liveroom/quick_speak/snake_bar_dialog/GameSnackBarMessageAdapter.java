/*
 * Binds each quick-chat String to a row's tv_message text and picks the text color and background
 * from the view's shielded flag when the row is bound.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

class GameSnackBarMessageAdapter extends BaseQuickAdapter {

    final GameSnackBarChildView view;

    GameSnackBarMessageAdapter(GameSnackBarChildView view, int layoutResId) {
        super(layoutResId);
        this.view = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        String message = (String) item;
        TextView tv_title = helper.getView(R.id.tv_message);
        // When shielded, rows get white text on the night background; otherwise they get the
        // color_333333 resource on the normal background. Rows already bound keep their look until
        // they are rebound.
        if (view.shielded) {
            tv_title.setTextColor(Color.WHITE);
            tv_title.setBackgroundResource(R.drawable.nn_rect_quick_speak_game_night_portrait);
        } else {
            tv_title.setTextColor(view.getResources().getColor(R.color.color_333333));
            tv_title.setBackgroundResource(R.drawable.nn_rect_quick_speak_game_portrait);
        }
        tv_title.setText(message);
    }
}
