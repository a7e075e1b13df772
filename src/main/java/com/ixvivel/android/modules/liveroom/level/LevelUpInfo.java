/*
 * Holds the old and new level of one level-up; newLevel stays mutable so a pending entry can be
 * raised.
 */
package com.ixvivel.android.modules.liveroom.level;

import com.ixvivel.android.common.helper.LevelBadgeHelper;

public class LevelUpInfo {
    public int oldLevel;
    public int newLevel;

    public LevelUpInfo(int oldLevel, int newLevel) {
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
        LevelBadgeHelper.isLevelColorChanged(oldLevel, newLevel);
    }

}
