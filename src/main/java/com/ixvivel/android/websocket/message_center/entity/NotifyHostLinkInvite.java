/*
 * Builds a host link invite notification by hand from a JSONObject: the outer keys cmd, msgId, ts
 * and msgData are camelCase, while the nested data uses snake_case keys such as use_my_id and
 * host_link_id. Missing keys fall back to org.json defaults, an empty string or zero.
 */
package com.ixvivel.android.websocket.message_center.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class NotifyHostLinkInvite implements Serializable {
    public String cmd;
    public String msgId;

    public long ts;

    public HostLinkInviteData msgData;

    /**
     * Plain holder for the nested msgData object; each field is copied from its snake_case key in
     * fromJson.
     */
    public static class HostLinkInviteData {
        public int useMyId;
        public int myId;
        public int userId;
        public String avatar;
        public String loginname;
        public String hostLinkId;
    }

    public static NotifyHostLinkInvite fromJson(JSONObject json) {
        // Null input gives null instead of an empty notification.
        if (null == json) {
            return null;
        }
        NotifyHostLinkInvite notifyHostLinkInvite = new NotifyHostLinkInvite();
        notifyHostLinkInvite.cmd = json.optString("cmd");
        notifyHostLinkInvite.msgId = json.optString("msgId");
        notifyHostLinkInvite.ts = json.optLong("ts");
        JSONObject msgDataJSON = json.optJSONObject("msgData");
        // Stays null when msgData is absent or not an object, so callers must check msgData before
        // reading its fields.
        HostLinkInviteData hostLinkInviteData = null;
        if (null != msgDataJSON) {
            hostLinkInviteData = new HostLinkInviteData();
            hostLinkInviteData.useMyId = msgDataJSON.optInt("use_my_id");
            hostLinkInviteData.myId = msgDataJSON.optInt("my_id");
            hostLinkInviteData.userId = msgDataJSON.optInt("user_id");
            hostLinkInviteData.avatar = msgDataJSON.optString("avatar");
            hostLinkInviteData.loginname = msgDataJSON.optString("loginname");
            hostLinkInviteData.hostLinkId = msgDataJSON.optString("host_link_id");
        }
        notifyHostLinkInvite.msgData = hostLinkInviteData;
        return notifyHostLinkInvite;
    }

}
