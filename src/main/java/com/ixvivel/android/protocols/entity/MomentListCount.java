/*
 * Holds only a totalRows count, with no list of items.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class MomentListCount implements BaseEntity {
    public int totalRows;
}
