/*
 * Holds a user's int level with remaining, interval and current experience values as doubles.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class UserlevelEntity implements BaseEntity {
    public double remain_exp;
    public double level_interval;
    public double user_exp;
    public int level;
}
