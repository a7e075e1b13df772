/*
 * Mutable container shared by the live screen for start-live data. LivePusherActivity sets only
 * the entity, in onCreate. startParams and extraConfig stay null until their setters are called,
 * so readers must handle null. Each setter replaces the stored value without copying it.
 */
package com.ixvivel.android.modules.livepusher;

import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.chat.protocol.RoomStats;

public class StartLiveHolder {

    private StartLiveEntity entity;
    private StartLiveParams startParams;
    private RoomStats extraConfig;

    public void setEntity(StartLiveEntity startLiveEntity) {
        entity = startLiveEntity;
    }

    public StartLiveEntity getEntity() {
        return entity;
    }

    public StartLiveParams getStartParams() {
        return startParams;
    }

    public void setExtraConfig(RoomStats extraConfig) {
        this.extraConfig = extraConfig;
    }

    public RoomStats getExtraConfig() {
        return extraConfig;
    }

    public void setStartParams(StartLiveParams params) {
        startParams = params;
    }
}
