/*
 * Empties the notice text box of EditPlaybackActivity on click. It does nothing if the activity
 * has not set that field yet.
 */
package com.ixvivel.android.modules.playback;

import android.view.View;
import android.widget.EditText;

class NoticeClearClickListener implements View.OnClickListener {
    final EditPlaybackActivity activity;

    NoticeClearClickListener(EditPlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText noticeEdit = this.activity.noticeEdit;
        if (noticeEdit != null) {
            noticeEdit.setText("");
        }
    }
}
