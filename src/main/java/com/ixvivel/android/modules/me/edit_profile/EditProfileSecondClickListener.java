/*
 * Click handler that asks its EditProfileActivity to open the birthday picker; nothing from the
 * clicked view is used.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;

class EditProfileSecondClickListener implements View.OnClickListener {
    final EditProfileActivity activity;

    EditProfileSecondClickListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onClick(View v) {

        activity.showBirthdayPicker();
    }
}
