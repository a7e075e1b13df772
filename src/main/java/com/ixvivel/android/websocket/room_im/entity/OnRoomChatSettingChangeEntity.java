/*
 * Decodes a room chat-setting change into the host id and a RoomSetting built from three int keys
 * of room_setting.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.entity.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class OnRoomChatSettingChangeEntity implements BaseEntity {

    public int host_id;
    public LiveEnterStudioEntity.RoomSetting room_setting;

    public static OnRoomChatSettingChangeEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            OnRoomChatSettingChangeEntity setting = new OnRoomChatSettingChangeEntity();
            setting.host_id = jsonObject.optInt("host_id");
            try {
                // getJSONObject throws when room_setting is absent or not an object. The catch
                // then prints the trace, and the method still returns the entity with host_id set
                // and room_setting left null.
                JSONObject roomSettingObject = jsonObject.getJSONObject("room_setting");
                if (roomSettingObject != null) {
                    LiveEnterStudioEntity.RoomSetting roomSetting = new LiveEnterStudioEntity.RoomSetting();
                    // Each of the three settings reads 0 when its key is absent.
                    roomSetting.chat_must_fans = roomSettingObject.optInt("chat_must_fans");
                    roomSetting.no_chat_off_live = roomSettingObject.optInt("no_chat_off_live");
                    roomSetting.chat_interval = roomSettingObject.optInt("chat_interval");
                    setting.room_setting = roomSetting;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return setting;
        }
        return null;
    }
}
