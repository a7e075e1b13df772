/*
 * One income record for a user, holding a revence value, date and month strings, gift, live-minute
 * and follow counts, and creation and update times.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class IncomeEntity implements BaseEntity{

    public String _id;
    public int user_id;
    public String loginname;
    public int revence;
    public String date;
    public String month;
    public int gift_count;
    public int live_mins;
    public int follow_count;
    public String create_at;
    public String update_at;
}
