/*
 * Carries a host's cumulative live time as a single integer.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class HostLiveTimeEntity implements BaseEntity{

    public int cumulative_time;
}
