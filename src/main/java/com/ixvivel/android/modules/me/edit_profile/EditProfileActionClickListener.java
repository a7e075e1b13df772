/*
 * Click handler that asks its EditProfileActivity to show the gender picker; it keeps no state
 * beyond that activity reference.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;

class EditProfileActionClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    EditProfileActionClickListener(final EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.showGenderPicker();
    }
}
