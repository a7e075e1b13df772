/*
 * After each edit of the title field, copies the text into the activity's titleContent, shows its
 * length against 60 in mLengthTips, and shows a long toast once the length reaches 60. The limit
 * is only reported here, and the text is never cut.
 */
package com.ixvivel.android.modules.livepusher;

import android.text.Editable;
import android.text.TextWatcher;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;

class TitleTextWatcher implements TextWatcher {
    final EditGoLiveTitleActivity activity;

    TitleTextWatcher(EditGoLiveTitleActivity editGoLiveTitleActivity) {
        this.activity = editGoLiveTitleActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        EditGoLiveTitleActivity editGoLiveTitleActivity = this.activity;
        // Nothing is updated while either view is unbound or the text is null.
        if (editGoLiveTitleActivity.titleEdit != null && s != null && editGoLiveTitleActivity.mLengthTips != null) {
            int curLength = s.length();
            if (curLength >= 0) {
                this.activity.titleContent = s.toString();
                editGoLiveTitleActivity.mLengthTips.setText(String.format("%d/60", new Object[]{Integer.valueOf(editGoLiveTitleActivity.titleContent.length())}));
                // At 60 characters the counter reads "60/60" and the toast appears. The toast
                // comes back on every later edit that leaves the length at 60 or more, but not at
                // 59.
                if (this.activity.titleContent.length() >= 60) {
                    BaseActivity editGoLiveTitleActivity2 = this.activity;
                    editGoLiveTitleActivity2.showLongToast(editGoLiveTitleActivity2.getStringById(R.string.game_live_title_input_limit));
                }
            }
        }
    }
}
