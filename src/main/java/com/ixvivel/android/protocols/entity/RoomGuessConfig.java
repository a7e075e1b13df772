/*
 * Holds the minimum and maximum coin amounts for a room guess.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class RoomGuessConfig implements BaseEntity {

    public ConfigRange coin_range;

    public static class ConfigRange {
        public int max;
        public int min;
    }
}
