/*
 * Keeps one RoomSettingEntity for the whole process. The nested holder class creates the single
 * instance on the first getInstance call, and the stored entity starts as null.
 */
package com.ixvivel.android.modules.liveroom.banchat;

public class RoomSettingHolder {

    public static RoomSettingHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RoomSettingEntity roomSetting;

    public void setRoomSetting(RoomSettingEntity roomSetting) {
        this.roomSetting = roomSetting;
    }

    public RoomSettingEntity getRoomSetting() {
        return roomSetting;
    }

    static class SingletonHolder {
        static final RoomSettingHolder INSTANCE = new RoomSettingHolder();
    }
}
