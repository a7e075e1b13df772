/*
 * Holds a switch status and a permission value for real-time playback.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class RealtimePlaybackConfig implements BaseEntity {

    public Config config;

    public static class Config {
        public int switch_status;
        public int permission;
    }

}
