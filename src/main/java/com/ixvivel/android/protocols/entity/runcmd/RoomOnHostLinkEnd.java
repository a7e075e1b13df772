/*
 * Turns a JSON message carrying a host_link_id into this object through Gson.
 */
package com.ixvivel.android.protocols.entity.runcmd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

public class RoomOnHostLinkEnd implements BaseEntity {
    public String host_link_id; // 主播连麦 id

    /**
     * Returns null for null or empty input and when Gson throws; the stack trace is printed, so
     * callers must null-check.
     */
    public static RoomOnHostLinkEnd fromJson(String json) {
        if(!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, RoomOnHostLinkEnd.class);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
