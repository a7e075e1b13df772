/*
 * Bundles a host's playback list and social post list so both travel together in one object.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.modules.profile.entity.PlayBackList;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;

public class GameHostInfoEntity implements BaseEntity {
    public PlayBackList playBackList;
    public SocialPostList socialPostList;
}
