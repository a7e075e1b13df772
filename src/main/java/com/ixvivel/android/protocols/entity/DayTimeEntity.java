/*
 * Holds the server time, a day end time and a text for the time left.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class DayTimeEntity implements BaseEntity {
    public long day_end_time;
    public String left_time_text;
    public long server_time;
}
