/*
 * Opens EditUserNameActivity for result with request code 1001, filling the four intent_ extras it
 * reads from EditProfileActivity's trimmed labels.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.content.Intent;
import android.view.View;

import app.common.util.view.OnViewClickListener;

class OpenUserNameClickListener extends OnViewClickListener {

    final EditProfileActivity activity;

    OpenUserNameClickListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onViewClick(View v) {

        Intent _intent = new Intent(activity, EditUserNameActivity.class);
        _intent.putExtra("intent_user_name", activity.tvUserName.getText().toString().trim());
        _intent.putExtra("intent_bios", activity.tvBio.getText().toString().trim());
        _intent.putExtra("intent_birthday", activity.tvBirthday.getText().toString().trim());
        // Gender and birthday go as display text; EditUserNameActivity maps gender back to "1" or
        // "2" via the localized sex strings and turns "/" into "-" in the birthday.
        _intent.putExtra("intent_sex", activity.tvGender.getText().toString().trim());
        activity.startActivityForResult(_intent, 1001);
    }
}
