/*
 * Request body for follow sync; Gson writes follow_user_ids as the JSON key.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class FollowCacheSycnEntity implements BaseEntity {
    public List<Integer> follow_user_ids;
}
