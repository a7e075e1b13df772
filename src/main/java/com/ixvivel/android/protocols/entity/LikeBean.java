/*
 * Carries a single like count, liked_nums, returned by the server.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class LikeBean implements BaseEntity{

    public int liked_nums;

}
