/*
 * Groups a user profile, that user's playback list and social posts in one holder with public
 * fields and no logic.
 */
package com.ixvivel.android.modules.profile.entity;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import java.util.ArrayList;

public class ProfileData {
    public UserProfileEntity userProfile;
    public ArrayList<PlayBackEntity> playBacks;
    public SocialPostList socialPosts;

}
