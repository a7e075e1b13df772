/*
 * Tracks the title box of EditPlaybackActivity. Each change updates the character counter in
 * tvNum, and the title bar's right action text shows only while the title is non-empty.
 */
package com.ixvivel.android.modules.playback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pribevel.android.R;

class TitleTextWatcher implements TextWatcher {
    final EditPlaybackActivity activity;

    TitleTextWatcher(EditPlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, a 12-character title shows "(12/60)"; the 60 is only displayed here and is
        // not enforced.
        this.activity.tvNum.setText(String.format("(%d/60)", new Object[]{Integer.valueOf(s.length())}));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hiding the action text on an empty title keeps a blank title from being submitted from
        // the title bar.
        if (s != null && !s.toString().isEmpty()) {
            this.activity.titleBar.findViewById(R.id.tv_right_action_text).setVisibility(View.VISIBLE);
        } else {
            this.activity.titleBar.findViewById(R.id.tv_right_action_text).setVisibility(View.GONE);
        }
    }
}
