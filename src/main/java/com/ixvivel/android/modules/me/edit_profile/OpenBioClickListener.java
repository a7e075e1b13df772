/*
 * Opens EditBioActivity for result with request code 1002, passing the profile's name, bio,
 * birthday and gender as extras; name, birthday and gender are the trimmed texts of
 * EditProfileActivity's labels.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.common.util.view.OnViewClickListener;

class OpenBioClickListener extends OnViewClickListener {
    final EditProfileActivity activity;

    OpenBioClickListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onViewClick(View v) {

        Intent _intent = new Intent(activity, EditBioActivity.class);
        _intent.putExtra("intent_user_name", activity.tvUserName.getText().toString().trim());
        // The bio comes from userEntity.intro rather than a label, with null or empty sent as an
        // empty string.
        _intent.putExtra("intent_bios", TextUtils.isEmpty(activity.userEntity.intro) ? "": activity.userEntity.intro);
        _intent.putExtra("intent_birthday", activity.tvBirthday.getText().toString().trim());
        _intent.putExtra("intent_sex", activity.tvGender.getText().toString().trim());
        activity.startActivityForResult(_intent, 1002);
    }
}
