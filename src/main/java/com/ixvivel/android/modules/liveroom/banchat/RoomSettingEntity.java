/*
 * Room chat settings held by RoomSettingHolder. The chat setting dialogs edit them in place, and
 * the three values are submitted when ChatSettingDialog is dismissed.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import com.pribevel.common.entity.BaseEntity;

public class RoomSettingEntity implements BaseEntity {
    public RoomSettingData room_setting;

    static class RoomSettingData implements BaseEntity
    {
        public int chat_must_fans;
        public long chat_interval;
        public int no_chat_off_live;
    }
}
