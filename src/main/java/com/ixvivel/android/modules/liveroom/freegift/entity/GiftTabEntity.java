/*
 * Data holder that carries a single int, giftTabType, and has no behavior.
 */
package com.ixvivel.android.modules.liveroom.freegift.entity;

import com.pribevel.common.entity.BaseEntity;

public class GiftTabEntity implements BaseEntity {
	public int giftTabType;
}
