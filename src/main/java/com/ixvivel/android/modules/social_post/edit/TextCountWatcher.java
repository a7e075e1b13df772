/*
 * Keeps the activity's draftText and character counter in step with the editor. After each edit it
 * copies the text, shows it as (length/max), and asks the activity to refresh its view state.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.text.Editable;
import android.text.TextWatcher;

class TextCountWatcher implements TextWatcher {
    final EditPostActivity activity;
    TextCountWatcher(EditPostActivity activity1){
        this.activity = activity1;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Nothing is updated until both the editor and the counter view exist.
        if (null != activity.mEditText && null != editable && null != activity.mCountTextView) {
            activity.draftText = editable.toString();
            // For example, 12 characters with maxTextLength 500 shows (12/500); length counts
            // UTF-16 chars.
            activity.mCountTextView.setText(String.format("(%d/%d)", activity.draftText.length(), activity.maxTextLength));
            activity.refreshViewState();
        }
    }
}
