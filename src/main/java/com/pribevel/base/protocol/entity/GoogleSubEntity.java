/*
 * Marker entity implementing BaseEntity, with no fields or methods.
 */
package com.pribevel.base.protocol.entity;

import com.pribevel.common.entity.BaseEntity;

public class GoogleSubEntity implements BaseEntity {
}
