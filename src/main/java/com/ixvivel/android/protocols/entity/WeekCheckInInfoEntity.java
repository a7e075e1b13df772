/*
 * Weekly check-in state for a user: creation time, a signed-today flag, cycle, location, and one
 * SignData with its time and day for each sign.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class WeekCheckInInfoEntity implements BaseEntity {
    public String create_at;
    public int has_sign_today;
    public String cycle;
    public String location;
    public List<SignData> sign_datas;


    public int user_id;

    public static class SignData implements BaseEntity {
        public String sign_at;
        public int day;
    }
}
