/*
 * Holds one friend link: the user id and login name on both sides, plus a status.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class FriendEntity implements BaseEntity {
    public String follow_loginname;
    public int follow_user_id;
    public String loginname;
    public int status;
    public int user_id;
}
