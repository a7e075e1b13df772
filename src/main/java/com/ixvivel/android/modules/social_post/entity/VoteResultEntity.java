/*
 * Holds only a vote_detail; it is a BaseEntity and is not Parcelable.
 */
package com.ixvivel.android.modules.social_post.entity;

import com.pribevel.common.entity.BaseEntity;

public class VoteResultEntity implements BaseEntity {
    public VoteDetailEntity vote_detail;
}
