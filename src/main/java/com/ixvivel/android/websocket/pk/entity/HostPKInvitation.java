/*
 * Holds a host PK invitation: the inviter's id and login name, the PK id, the title and the
 * duration in seconds. It is filled field by field from JSON and is marked Serializable.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

public class HostPKInvitation implements Serializable, BaseEntity {
    public int user_id;
    public String login_name;
    public String host_pk_id;
    public String pk_title;
    public int pk_seconds;

    /**
     * Returns null for null input. Missing or mistyped keys become 0 for ints and an empty string
     * for strings, per the org.json opt defaults, so no exception is thrown.
     */
    public static HostPKInvitation fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            HostPKInvitation bean = new HostPKInvitation();
            bean.user_id = jsonObject.optInt("user_id");
            bean.login_name = jsonObject.optString("login_name");
            bean.host_pk_id = jsonObject.optString("host_pk_id");
            bean.pk_title = jsonObject.optString("pk_title");
            bean.pk_seconds = jsonObject.optInt("pk_seconds");
            return bean;
        }
        return null;
    }
}
