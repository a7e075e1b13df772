/*
 * Holds draw data (host id, draw id, cost, join count, creation time and a DrawConfigEntity),
 * built from JSON text by fromJson through Gson.
 */
package com.ixvivel.android.protocols.entity.runcmd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.lucky_draw.entity.DrawConfigEntity;

public class RoomOnLuckydrawCreate implements BaseEntity {
    public int host_id;
    public String draw_id;
    public int cost;
    public int join_count;
    public long create_time;

    public DrawConfigEntity draw_config;

    /**
     * Returns null for empty input or when Gson fails. A fresh Gson instance is created on every
     * call.
     */
    public static RoomOnLuckydrawCreate fromJson(String json) {
        if(!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, RoomOnLuckydrawCreate.class);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
