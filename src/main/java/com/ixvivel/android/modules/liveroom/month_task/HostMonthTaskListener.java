/*
 * Forwards PK socket traffic to HostMonthTaskDelegate: each plain message goes to dispatchCommand,
 * and only the enterRoom command, matched ignoring case, triggers setup.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import app.socket.pk.PkSocketManager;

import org.json.JSONObject;

/**
 * 月任务Socket事件监听
 *
 */

class HostMonthTaskListener implements PkSocketManager.Listener {

    final HostMonthTaskDelegate delegate;

    HostMonthTaskListener(HostMonthTaskDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onMessage(JSONObject o) {
        delegate.dispatchCommand(o);
    }

    @Override
    public void onCommand(String event, int rst, JSONObject o) {
        if ("enterRoom".equalsIgnoreCase(event)) {
            // The helper is set up before onRoomEntered receives the enterRoom payload; other
            // commands and rst values are ignored.
            delegate.initMonthTaskHelper();
            delegate.onRoomEntered(o);
        }
    }
}
