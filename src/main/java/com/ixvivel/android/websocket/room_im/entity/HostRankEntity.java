/*
 * Parses a host ranking update from snake_case JSON keys, keeping only the host id and rank;
 * fromJson returns null for null input and does not set area.
 */
package com.ixvivel.android.websocket.room_im.entity;

import org.json.JSONObject;

public class HostRankEntity extends AreaEntity {

    public int hostId;
    public int rank;



    public static HostRankEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            HostRankEntity entity = new HostRankEntity();
            entity.hostId = jsonObject.optInt("host_id");
            // rank is 0 when the key is absent.
            entity.rank = jsonObject.optInt("rank");
            jsonObject.optInt("rank_changed_type");
            jsonObject.optDouble("balance");
            jsonObject.optDouble("real_balance");
            jsonObject.optInt("flash");
            return entity;
        }
        return null;
    }
}
