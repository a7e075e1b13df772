/*
 * State of a match between an organizer host and an invited host: both ids and coin totals, result
 * and status codes, start, end and current times, an id and a title.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class HostPKData implements BaseEntity {
    public int organizer_user_id;
    public int invited_user_id;
    public int result;
    public int status;

    public long start_time;
    public long end_time;
    public long time_now;

    public long organizer_user_coins;
    public long invited_user_coins;

    public String host_pk_id;
    public String title;
}
