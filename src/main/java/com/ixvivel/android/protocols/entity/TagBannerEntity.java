/*
 * Plain holder of a tag name, a picture and a link string.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class TagBannerEntity implements BaseEntity{
    public String tag_name;
    public String pic;
    public String link;
}
