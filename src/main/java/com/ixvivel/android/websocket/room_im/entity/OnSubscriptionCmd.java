/*
 * Decodes a subscription notice into a user id and name, the host id and a display text.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class OnSubscriptionCmd implements BaseEntity {

    public int user_id;
    public String user_name;
    public int host_id;
    public String text;

    /**
     * Returns null only for null input; absent keys give 0 or empty strings.
     */
    public static OnSubscriptionCmd fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            OnSubscriptionCmd onSubscriptionCmd = new OnSubscriptionCmd();
            onSubscriptionCmd.user_id = jsonObject.optInt("user_id");
            onSubscriptionCmd.user_name = jsonObject.optString("user_name");
            onSubscriptionCmd.host_id = jsonObject.optInt("host_id");
            onSubscriptionCmd.text = jsonObject.optString("text");
            return onSubscriptionCmd;
        }
        return null;
    }
}
