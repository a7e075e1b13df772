/*
 * Reply to a host link invite, carrying the sender id, link status and link id; it is also
 * Serializable.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;

public class InviteAckEntity implements BaseEntity,Serializable{

    public int from_Id;
    public int link_status;
    public int host_link_id;

}
