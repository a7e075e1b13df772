/*
 * Serializable holder for a guest's cached follows, kept as an insertion-ordered set deduplicated
 * by user id.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class FollowCacheEntity implements BaseEntity, Serializable {
    public Set<UserEntityCache> followUserIdList = new LinkedHashSet<>(10);
}
