/*
 * Forwards PK socket traffic to MonthTaskDelegate: plain messages go to handleRoomCommand, and
 * only an enterRoom command, matched ignoring case, refreshes the socket client and then passes
 * the payload to onEnterRoomResult; other commands are ignored.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import app.socket.pk.PkSocketManager;

import org.json.JSONObject;

/**
 * 月任务(月宝箱)Socket事件监听
 */

class MonthTaskListener implements PkSocketManager.Listener {

    final MonthTaskDelegate delegate;

    MonthTaskListener(MonthTaskDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onMessage(JSONObject o) {
        delegate.handleRoomCommand(o);
    }

    @Override
    public void onCommand(String event, int rst, JSONObject o) {
        if ("enterRoom".equalsIgnoreCase(event)) {
            delegate.refreshSocketClient();
            delegate.onEnterRoomResult(o);
        }
    }
}
