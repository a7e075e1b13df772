/*
 * Handles the draw-config socket reply. It copies the config and join status into
 * RoomLuckyDrawDelegate, marks the draw active and hands the parsed result to applyDrawConfig. It
 * posts event 8360 for start type 2 while the viewer has not joined.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.websocket.lucky_draw.entity.GetConfigResult;

import app.chat.protocol.SocketChannel;
import app.log.Logger;

import org.json.JSONObject;

class LuckyDrawConfigCallback implements SocketChannel.Callback2 {
    final RoomLuckyDrawDelegate delegate;

    LuckyDrawConfigCallback(RoomLuckyDrawDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(JSONObject result) {
        // Only rst 0 is applied; any other reply leaves drawConfig and joinStatus as they were.
        if (result.optInt("rst") == 0) {
            GetConfigResult formJson = GetConfigResult.formJson(result);
            // A success reply without draw_config changes nothing, so drawActive is not set.
            if (formJson.draw_config == null) {
                return;
            }
            RoomLuckyDrawDelegate roomLuckyDrawDelegate = this.delegate;
            roomLuckyDrawDelegate.drawConfig = formJson.draw_config;
            roomLuckyDrawDelegate.drawActive = true;
            roomLuckyDrawDelegate.joinStatus = formJson.join_status;
            String tag = roomLuckyDrawDelegate.tag;
            Logger.debug(tag, "getLuckyDrawConfig onResponse", null);
            this.delegate.applyDrawConfig(formJson);
            String tag2 = this.delegate.tag;
            Logger.debug(tag2, "getLuckyDrawConfig result= " + result, null);
            RoomLuckyDrawDelegate roomLuckyDrawDelegate2 = this.delegate;
            // Checked after applyDrawConfig returns. For example, join_status 0 with
            // start_draw_type 2 posts event 8360 carrying true, while join_status 1 posts nothing.
            if (roomLuckyDrawDelegate2.drawActive && roomLuckyDrawDelegate2.drawConfig != null && roomLuckyDrawDelegate2.joinStatus == 0 && roomLuckyDrawDelegate2.drawConfig.start_draw_type == 2) {
                roomLuckyDrawDelegate2.postEvent(new EventWrapper(8360, Boolean.valueOf(true)));
            }
        }
    }
}
