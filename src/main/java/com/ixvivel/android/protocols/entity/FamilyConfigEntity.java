/*
 * Holds the has_family_rank value of a family configuration.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class FamilyConfigEntity implements BaseEntity {
    public int has_family_rank;
}
