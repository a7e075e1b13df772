/*
 * Carries a single cate string describing an interaction.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class InteractionEntity implements BaseEntity {

    public String cate;
}
