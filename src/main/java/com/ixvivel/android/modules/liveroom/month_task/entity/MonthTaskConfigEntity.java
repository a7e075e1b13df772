/*
 * Month-task config: is_white 1 marks a whitelisted user, and live_room_icon supplies the box
 * icon.
 */
package com.ixvivel.android.modules.liveroom.month_task.entity;

import com.pribevel.common.entity.BaseEntity;

public class MonthTaskConfigEntity implements BaseEntity {
    public String live_room_icon;
    public int is_white;
}
