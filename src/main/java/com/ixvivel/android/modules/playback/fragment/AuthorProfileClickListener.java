/*
 * Opens the profile screen of the author of the fragment's current playback when the view is
 * clicked, using the fragment's base activity to start it.
 */
package com.ixvivel.android.modules.playback.fragment;

import android.view.View;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.modules.profile.UserProfileActivity;

final class AuthorProfileClickListener implements View.OnClickListener {

    final PlaybackProfileFragment fragment;

    AuthorProfileClickListener(PlaybackProfileFragment playbackProfileFragment) {
        fragment = playbackProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        final PlayBackEntity entity = fragment.getPlayback();
        final PlayBackEntity.AuthorInfo info = (entity != null ? entity.author_info : null);
        if (info == null) {
            return;
        }
        final int userId;
        final PlayBackEntity ent = fragment.getPlayback();
        if (ent != null && ent.author_info != null) {
            userId = ent.author_info.user_id;
        } else {
            userId = 0;
        }
        // A missing playback, a missing author or a user id of 0 all end here, so no profile
        // screen is started without a real id.
        if (userId == 0) {
            return;
        }
        UserProfileActivity.start(fragment.getBaseActivity(), userId);
    }
}
