/*
 * Holds whether posting is allowed and an accompanying message.
 */
package com.ixvivel.android.modules.social_post.entity;

import com.pribevel.common.entity.BaseEntity;

public class EditPermissionEntity implements BaseEntity {

    public boolean can_post;
    public String info;
}
