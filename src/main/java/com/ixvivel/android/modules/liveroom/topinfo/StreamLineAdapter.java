/*
 * Binds stream line choices into single TextView rows of the video-mode dialog, using the same
 * layout and day/night styling rules as the mode list. Both selection and label come from the row
 * position, not the item. LiveUrlFetcher decides which position is the current line. Positions 0,
 * 1 and 2 map to the main, first alternate and second alternate line strings.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.content.Context;
import android.widget.TextView;

import com.pribevel.android.R;
import com.ixvivel.android.common.utils.RoomEventDispatcher;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

class StreamLineAdapter extends BaseRecyclerAdapter {

    final VideoModelDialogV2 dialog;

    StreamLineAdapter(VideoModelDialogV2 videoModelDialogV2, Context context) {
        super(context);
        this.dialog = videoModelDialogV2;
    }

    @Override
    public int getItemLayoutId(Object item) {
        SwitchLineItem switchLineItem = (SwitchLineItem) item;
        if (this.dialog.landscape) {
            return R.layout.nn_liveroom_videomodel_dialog_item_landscape;
        }
        return RoomEventDispatcher.getInstance().getPortraitFullScreen() ? R.layout.nn_liveroom_videomodel_dialog_item_portrait_fullscreen : R.layout.nn_liveroom_videomodel_dialog_item_portrait;
    }

    @Override
    public void convert(ViewHelper viewHelper, Object item, int position) {
        SwitchLineItem switchLineItem = (SwitchLineItem) item;
        TextView textView = (TextView) viewHelper.getItemView();
        if (textView != null) {
            // Only portrait rows are restyled: night colors when turbo is on or the room is in
            // portrait fullscreen, day colors otherwise.
            if (!this.dialog.landscape) {
                if (this.dialog.turboEnabled || RoomEventDispatcher.getInstance().getPortraitFullScreen()) {
                    textView.setBackgroundResource(R.drawable.nn_room_video_cmode_night_selector);
                    textView.setTextColor(this.dialog.getResources().getColorStateList(R.color.nn_room_cmode_text_color_portrait_night));
                } else {
                    textView.setBackgroundResource(R.drawable.nn_room_video_cmode_selector);
                    textView.setTextColor(this.dialog.getResources().getColorStateList(R.color.nn_room_cmode_text_color_portrait));
                }
            }
            // Selection is checked by position index, so the list order must match the line
            // indexes LiveUrlFetcher uses.
            textView.setSelected(LiveUrlFetcher.isCurrentLine(position));
            // Any position past 2 gets an empty label; for example, position 3 shows "".
            textView.setText(position == 0 ? this.dialog.getContext().getString(R.string.liveroom_stream_main_line) : position == 1 ? this.dialog.getContext().getString(R.string.liveroom_stream_alternate_line1) : position == 2 ? this.dialog.getContext().getString(R.string.liveroom_stream_alternate_line2) : "");
        }
    }
}
