/*
 * Holds three integer settings about greeting levels and limits, with no logic.
 */
package com.ixvivel.android.protocols.entity.chat;

import com.pribevel.common.entity.BaseEntity;

public class ChatConfigEntity implements BaseEntity {
    public int can_set_greet_level;
    public int greet_level_limit;
    public int greet_limit;
}
