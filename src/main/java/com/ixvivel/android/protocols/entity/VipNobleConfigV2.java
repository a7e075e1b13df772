/*
 * Two boolean flags, one for closed noble seats and one for closed noble privileges.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class VipNobleConfigV2 implements BaseEntity {
    public boolean noble_seat_close;  // 贵族位是否关闭
    public boolean noble_close;      // 贵族相关特权是否关闭
}
