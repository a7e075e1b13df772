/*
 * Holds the text content of a PK title.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class PKTitleEntity implements BaseEntity {
    public String content;
}
