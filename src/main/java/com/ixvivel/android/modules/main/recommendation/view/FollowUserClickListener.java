/*
 * Opens the profile screen of a user tapped in the follow list, using the context of the owning
 * RecommendFollowFragment.
 */
package com.ixvivel.android.modules.main.recommendation.view;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.modules.main.home.adapter.FollowListAdapter;
import com.ixvivel.android.modules.profile.UserProfileActivity;

public final class FollowUserClickListener implements FollowListAdapter.OnUserClickListener {
    final RecommendFollowFragment fragment;

    FollowUserClickListener(RecommendFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserClick(UserEntity userEntity) {
        // Null users and ids of zero or below are ignored, so entries without a positive id open
        // nothing.
        if (userEntity != null) {
            if (userEntity.user_id > 0) {
                UserProfileActivity.start(RecommendFollowFragment.getContextOf(this.fragment), userEntity);
            }
        }
    }
}
