/*
 * Opens the chat partner's user profile when the profile screen's avatar is tapped, unless the
 * partner's status is 30; in that case a short account_user_already_canceled toast is shown
 * instead.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.profile.UserProfileActivity;

class ProfileAvatarClickListener implements View.OnClickListener {
    final ChatProfileActivity activity;

    ProfileAvatarClickListener(ChatProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // status 30 marks a cancelled account
        boolean alive;
        // Any status other than 30, including unknown values, counts as alive.
        if (this.activity.user.getUserStatus() != 30) {
            alive = true;
        } else {
            alive = false;
        }
        if (alive) {
            UserProfileActivity.start(this.activity.getCurrentActivity(), this.activity.user.getUserId());
        } else {
            ToastUtils.showToast(this.activity.getCurrentActivity(), R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
        }
    }
}
