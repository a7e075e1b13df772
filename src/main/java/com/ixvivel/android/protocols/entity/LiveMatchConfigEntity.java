/*
 * Banner picture and detail link strings for a live match.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class LiveMatchConfigEntity implements BaseEntity{
    public String banner_pic;
    public String detail_link;
}
