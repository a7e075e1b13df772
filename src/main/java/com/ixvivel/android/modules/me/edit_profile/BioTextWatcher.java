/*
 * Updates an EditBioActivity's character counter after every edit of its titleEdit field: the full
 * text is copied into the activity's placeholder field and its length is shown in mTvCount as
 * "(n/140)".
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.text.Editable;
import android.text.TextWatcher;

class BioTextWatcher implements TextWatcher {
    final EditBioActivity activity;
    BioTextWatcher(EditBioActivity editBioActivity) {
        this.activity = editBioActivity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (activity.titleEdit == null || s == null) {
            return;
        }

        activity.placeholder = s.toString();

        if (activity.placeholder != null) {

            // length() counts UTF-16 units, so 12 letters show "(12/140)" while one emoji adds 2.
            activity.mTvCount.setText(String.format("(%d/140)", activity.placeholder.length()));
        }
    }
}
