/*
 * Plain holder of one record's identifiers, time strings and int counters, with no methods; unlike
 * the entities around it, it implements neither BaseEntity nor Parcelable.
 */
package com.ixvivel.android.protocols.entity;

public class StopLiveEntity{

    public String _id;
    public String loginname;
    public int user_id;
    public String month;
    public String date;
    public int UV;
    public int DAU;
    public int live_times;
    public int new_fans;
    public int follow_count;
    public int gift_count;
    public int chat_users_count;
    public int gift_revence;
    public String time_region;
    public String zone_loc;
    public String create_at;
    public String update_at;

}
