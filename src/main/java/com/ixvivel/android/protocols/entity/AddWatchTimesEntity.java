/*
 * Holds an old level, a new level and an int level-up flag; no logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class AddWatchTimesEntity implements BaseEntity {

    public int old_level;
    public int new_level;
    public int is_level_up;
}
