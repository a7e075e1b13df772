/*
 * Binds each phrase String to the tv_message TextView of its row and picks one of two color and
 * background styles based on the view's canShow flag.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

class SpeakItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    final PortraitFullScreenGameSnackBarChildView view;

    SpeakItemAdapter(PortraitFullScreenGameSnackBarChildView view, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.view = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView message = helper.getView(R.id.tv_message);
        // When the flag is true the text is white on the night portrait drawable; otherwise it
        // uses color_333333 on the plain portrait drawable.
        if (view.canShow) {
            message.setTextColor(Color.WHITE);
            message.setBackgroundResource(R.drawable.nn_rect_quick_speak_game_night_portrait);
        } else {
            message.setTextColor(view.getResources().getColor(R.color.color_333333));
            message.setBackgroundResource(R.drawable.nn_rect_quick_speak_game_portrait);
        }
        message.setText(item);
    }
}
