/*
 * Copies the notice box text into the activity's videoIntro after every edit and shows its length
 * out of 200 in tvNoticeLength.
 */
package com.ixvivel.android.modules.playback;

import android.text.Editable;
import android.text.TextWatcher;

class NoticeTextWatcher implements TextWatcher {
    final EditPlaybackActivity activity;

    NoticeTextWatcher(EditPlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(
            Editable s) {
        // The edit is skipped unless the notice box, the length label and the text are all
        // present.
        if (this.activity.noticeEdit != null && s != null && this.activity.tvNoticeLength != null && s.length() >= 0) {
            this.activity.videoIntro = s.toString();
            // For example, 35 characters show "35/200"; the 200 is only displayed here and is not
            // enforced.
            this.activity.tvNoticeLength.setText(String.format("%d/200", new Object[]{Integer.valueOf(this.activity.videoIntro.length())}));
        }
    }
}
