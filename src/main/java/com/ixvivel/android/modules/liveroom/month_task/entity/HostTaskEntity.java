/*
 * Entity holding a single integer status for a host task.
 */
package com.ixvivel.android.modules.liveroom.month_task.entity;

import com.pribevel.common.entity.BaseEntity;

public class HostTaskEntity implements BaseEntity {
    public int status;
}
