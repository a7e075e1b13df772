/*
 * Receives the room id request's result for a LiveMatchManager. On success it replaces the
 * manager's room ids with the body's room_ids array and its version with the remote config
 * version, then persists both.
 */
package com.ixvivel.android.modules.liveroom_game.match;

import app.settings.RemoteConfig;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import org.json.JSONObject;

class RoomIdsCallback implements RequestCallback {

    final LiveMatchManager owner;

    RoomIdsCallback(LiveMatchManager ser) {
        this.owner = ser;
    }

    @Override
    public void onResult(ResultEntity resultBody) {
        if (resultBody != null && resultBody.isSuccess()) {
            try {
                String jsonStr = resultBody.getBody();
                JSONObject object = new JSONObject(jsonStr);
                // optJSONArray returns null when room_ids is absent or not an array, so the stored
                // list becomes null.
                owner.roomIds = object.optJSONArray("room_ids");

                owner.currentVersion = RemoteConfig.getInstance().getEffcCmptIdsVer();
                owner.persist();
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    @Override
    public void onFail(FailEntity failBody) {

    }
}
