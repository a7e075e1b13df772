/*
 * Handles the server's reply to a room socket command built by a CommandBuilder. Every
 * PkSocketManager listener receives the command type, the room id and the JSON reply. A failed
 * enterRoom reply is also logged and sent to analytics.
 */
package app.socket.pk;

import android.text.TextUtils;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogger;
import app.chat.protocol.SocketChannel;
import app.log.Logger;
import app.util.common.AppUtils;

import org.json.JSONObject;

final class EnterRoomCallback implements SocketChannel.Callback2 {
    final PkSocketManager.CommandBuilder commandBuilder;

    EnterRoomCallback(PkSocketManager.CommandBuilder commandBuilder) {
        this.commandBuilder = commandBuilder;
    }

    @Override
    public final void onResult(JSONObject response) {
        // A null reply or a blank command type stops here, so listeners never see either.
        if (response == null || TextUtils.isEmpty(this.commandBuilder.getCmdType())) {
            return;
        }
        for (PkSocketManager.Listener listener : PkSocketManager.getListeners(this.commandBuilder.manager)) {
            listener.onCommand(this.commandBuilder.getCmdType(), this.commandBuilder.getRoomId(), response);
        }
        // The comparison ignores case, so "EnterRoom" also matches; any nonzero rst, for example
        // 3, is treated as a failure.
        if (kotlin.text.StringsKt.equals("enterRoom", this.commandBuilder.getCmdType(), true)) {
            int rst = response.optInt("rst");
            if (rst != 0) {
                String ws_url = response.optString("ws_url");
                Logger.error(PkSocketManager.getLogTag(this.commandBuilder.manager), "dq-socket-wx,enter room failed rst=" + rst + ",ws_url=" + ws_url, null);
                AppLogger.logEvent(AppInitHelper.getContext(), "wx-socket", String.valueOf(PkSocketManager.getRoomId(this.commandBuilder.manager)), String.valueOf(PkSocketManager.getAnchorId(this.commandBuilder.manager)), "enterRoom", AppUtils.concatStringInt("failed rst=", rst), ws_url);
            }
        }
    }
}
