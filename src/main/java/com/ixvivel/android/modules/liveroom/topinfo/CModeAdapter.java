/*
 * Binds each video quality mode (CMode) into a single TextView row of the video-mode dialog's
 * list. getItemLayoutId and convert both read the dialog's landscape flag and the dispatcher's
 * portrait-fullscreen flag, so a row's layout and its styling always come from the same state.
 * convert asks the dialog whether the mode is selected and builds the label. An AUTO row, while
 * AUTO is the selected mode and the dialog has an initialCMode, shows that mode's name after it in
 * smaller text.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.utils.FixedSizeTextSpan;
import com.ixvivel.android.common.utils.RoomEventDispatcher;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.util.CommonUtils;

class CModeAdapter extends BaseRecyclerAdapter {

    final VideoModelDialogV2 dialog;

    CModeAdapter(VideoModelDialogV2 videoModelDialogV2, Context context) {
        super(context);
        this.dialog = videoModelDialogV2;
    }

    @Override
    public int getItemLayoutId(Object item) {
        UserEntity.CMode cMode = (UserEntity.CMode) item;
        // Landscape wins over portrait fullscreen; the item itself never affects which layout is
        // used.
        if (this.dialog.landscape) {
            return R.layout.nn_liveroom_videomodel_dialog_item_landscape;
        }
        return RoomEventDispatcher.getInstance().getPortraitFullScreen() ? R.layout.nn_liveroom_videomodel_dialog_item_portrait_fullscreen : R.layout.nn_liveroom_videomodel_dialog_item_portrait;
    }

    @Override
    public void convert(ViewHelper viewHelper, Object item, int position) {
        UserEntity.CMode cMode = (UserEntity.CMode) item;
        TextView textView = (TextView) viewHelper.getItemView();
        if (textView != null) {
            // Landscape rows keep the look from their layout; only portrait rows are restyled
            // here, with the night variant when turbo is enabled or the room is in portrait
            // fullscreen.
            if (!this.dialog.landscape) {
                if (this.dialog.turboEnabled || RoomEventDispatcher.getInstance().getPortraitFullScreen()) {
                    textView.setBackgroundResource(R.drawable.nn_room_video_cmode_night_selector);
                    textView.setTextColor(this.dialog.getResources().getColorStateList(R.color.nn_room_cmode_text_color_portrait_night));
                } else {
                    textView.setBackgroundResource(R.drawable.nn_room_video_cmode_selector);
                    textView.setTextColor(this.dialog.getResources().getColorStateList(R.color.nn_room_cmode_text_color_portrait));
                }
            }
            textView.setSelected(this.dialog.isSelectedCMode(cMode));
            // The AUTO label, matched case-insensitively, is one dip smaller (13 instead of 14); a
            // null mode gets 14.
            if (cMode == null || !"AUTO".equalsIgnoreCase(cMode.name)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
            }
            SpannableString spannableString = null;
            // With a null mode or an empty name, spannableString stays null, so setText is skipped
            // and the view's existing text is left as it was.
            if (cMode == null || !CommonUtils.isNotEmpty(cMode.name)) {
                spannableString = null;
            } else {
                String name = cMode.name;
                spannableString = new SpannableString(name);
                // Example: name "auto", selected mode "AUTO", initial mode "1080P" gives text
                // "auto - 1080P", with length 4 and length2 12, so indices 4 to 12 (" - 1080P")
                // are drawn at 8dp converted to pixels.
                if ("AUTO".equalsIgnoreCase(cMode.name) && this.dialog.selectedCMode != null && "AUTO".equalsIgnoreCase(this.dialog.selectedCMode.name) && this.dialog.initialCMode != null) {
                    int length = name.length();
                    String text = name + " - " + this.dialog.initialCMode.name;
                    int length2 = text.length();
                    spannableString = new SpannableString(text);
                    // smaller text for the appended resolved mode name
                    spannableString.setSpan(new FixedSizeTextSpan(ScreenUtils.dpToPx(this.dialog.getContext(), 8.0f)), length, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (spannableString != null) {
                textView.setText(spannableString);
            }
        }
    }
}
