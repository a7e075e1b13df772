/*
 * Handles a network message telling viewers that the host has been banned from going live. For the
 * current room it disconnects the room connection, resets the floating window and stops the
 * portrait player. It then shows a confirm dialog with the server's text, or a default message if
 * there is none. If playback is active, it only marks the playback controller running. The dialog
 * is kept in a field so that unbindView can close it.
 */
package com.ixvivel.android.modules.liveroom;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;

import app.util.CommonUtils;

import org.json.JSONObject;

/**
 * 接收网路消息，处理主播被封号的情况
 */
public class HostForbiddenDelegate extends LiveRoomDelegate {
    /**
     * Last ban dialog shown. It is dismissed in unbindView if it is still on screen, so it does
     * not outlive the delegate's views.
     */
    private ConfirmDialog forbiddenDialog;

    public HostForbiddenDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void unbindView() {
        if (forbiddenDialog != null && forbiddenDialog.isShowing()) {
            forbiddenDialog.dismiss();
        }

        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;

        int code = event.getEventCode();
        // Events with code 49153 carry a JSONObject payload read through optString and optInt, so
        // missing keys give empty strings or 0.
        if (code == 49153) {
            JSONObject data = (JSONObject) event.getData();
            String cmd = data.optString("cmd");
            if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                String runCmd = data.optString("runCmd");
                int type = data.optInt("type");
                // runCmd must match exactly (case-sensitive, unlike cmd) and type must be 3. A
                // message without type reads as 0 and is ignored.
                if ("on_host_forbidden_live".equals(runCmd) && type == 3) {
                    // 房间ID判断
                    int roomId = data.optInt("room_id");
                    // A missing room_id reads as 0. Messages whose room_id differs from
                    // getRoomMode() are dropped.
                    if (roomId != getRoomMode()) {
                        return;
                    }

                    // During active playback the live-room teardown and the dialog are skipped
                    // entirely.
                    if (PlaybackController.getInstance().isActive()) {
                        PlaybackController.getInstance().setRunning(true);
                        return;
                    }

                    // Teardown order is socket first, then floating window, then portrait player,
                    // before the notice appears.
                    RoomSocketManager.getInstance().disconnect(false);

                    FloatWindowManager.getInstance().resetAndPause();

                    if (getPortraitController() != null) {
                        getPortraitController().onStop();
                    }

                    // 提示文本
                    String tip = null;
                    String viewer_text = data.optString("viewer_text");
                    // An empty or absent viewer_text leaves tip null, which selects the default
                    // banned-streamer string below.
                    if (!CommonUtils.isEmpty(viewer_text)) {
                        tip = viewer_text;
                    }
                    // 默认文本
                    if (tip == null) {
                        tip = getString4(R.string.cmm_the_streamer_has_been_banned);
                    }

                    ConfirmDialog dlg = ConfirmDialog.create(getActivity());
                    dlg.setMessage(tip);
                    dlg.setPositiveButton(
                            getString4(R.string.cmm_confirm),
                            (ConfirmDialog.ConfirmListener) null);
                    dlg.display();
                    // Stored so unbindView can close it.
                    forbiddenDialog = dlg;
                }
            }
        }
    }
}
