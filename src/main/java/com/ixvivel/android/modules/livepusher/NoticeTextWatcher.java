/*
 * After each edit of the notice field, copies the text into the activity's noticeContent and shows
 * its length against 200 in tvNoticeLength, for example "37/200" for 37 characters. Nothing here
 * shortens text past 200.
 */
package com.ixvivel.android.modules.livepusher;

import android.text.Editable;
import android.text.TextWatcher;

class NoticeTextWatcher implements TextWatcher {
    final EditGoLiveTitleActivity activity;

    NoticeTextWatcher(EditGoLiveTitleActivity editGoLiveTitleActivity) {
        this.activity = editGoLiveTitleActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        EditGoLiveTitleActivity editGoLiveTitleActivity = this.activity;
        // Nothing is updated while either view is unbound or the text is null.
        if (editGoLiveTitleActivity.noticeEdit != null && s != null && editGoLiveTitleActivity.tvNoticeLength != null) {
            int curLength = s.length();
            if (curLength >= 0) {
                this.activity.noticeContent = s.toString();
                editGoLiveTitleActivity.tvNoticeLength.setText(String.format("%d/200", new Object[]{Integer.valueOf(editGoLiveTitleActivity.noticeContent.length())}));
            }
        }
    }
}
