/*
 * Starts post creation from the profile tabs. On click it stores an intent for the post editor as
 * the activity's pending intent, then asks the activity to request camera permission.
 */
package com.ixvivel.android.modules.profile;

import android.content.Intent;
import android.view.View;

import com.ixvivel.android.modules.social_post.edit.EditPostActivity;

class EditPostClickListener implements View.OnClickListener {
    final TabDelegate delegate;

    EditPostClickListener(TabDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Without a tab listener there is no activity to reach, so the click does nothing.
        if (delegate.listener != null) {
            UserProfileActivity.ProfileTabListener listener = (UserProfileActivity.ProfileTabListener) delegate.listener;
            listener.activity.pendingIntent = new Intent(listener.activity.getCurrentActivity(), EditPostActivity.class);
            listener.activity.requestCameraPermission();
        }
    }
}
