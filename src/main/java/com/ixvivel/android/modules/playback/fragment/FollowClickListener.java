/*
 * On click, toggles following for the author of the fragment's current playback. If the fragment
 * reports that it is following, it only shows the unfollow dialog. Otherwise it builds a user
 * record from the author info and passes it to the video view model's follow call.
 */
package com.ixvivel.android.modules.playback.fragment;

import android.view.View;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;

final class FollowClickListener implements View.OnClickListener {

    final PlaybackProfileFragment fragment;

    FollowClickListener(PlaybackProfileFragment playbackProfileFragment) {
        fragment = playbackProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        final Integer num;
        final PlayBackEntity ent = fragment.getPlayback();
        final PlayBackEntity.AuthorInfo info;
        if (ent != null && (info = ent.author_info) != null) {
            num = info.user_id;
        } else {
            num = null;
        }
        // user_id is boxed from an int, so num is null only when the playback or its author info
        // is missing.
        if (num == null) {
            return;
        }
        final PlayBackEntity playBackEntity = fragment.getPlayback();
        if (playBackEntity != null) {
            if (fragment.isFollowing()) {
                fragment.showUnfollowDialog();
            } else {
                // The record copies the id, login name and avatar from the author info, and its
                // intro is set to an empty string.
                final UserEntity user = new UserEntity();
                user.user_id = playBackEntity.author_info.user_id;
                user.loginname = playBackEntity.author_info.login_name;
                user.avatar = playBackEntity.author_info.pic;
                user.anchor_intro = "";
                fragment.getVideoViewModel().follow(fragment.getBaseActivity(), user);
            }
        }
    }
}
