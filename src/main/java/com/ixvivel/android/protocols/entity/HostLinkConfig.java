/*
 * Holds one integer setting that controls rejecting all host link invites.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class HostLinkConfig implements BaseEntity{
    public int reject_all_host_link_invite;
}
