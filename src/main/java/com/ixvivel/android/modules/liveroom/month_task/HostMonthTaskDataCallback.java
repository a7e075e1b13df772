/*
 * Receives the socket reply to a month task data request and, when its rst field is 0, parses it
 * into GetMonthTaskDataResult and hands it to the delegate's updateQueueData.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import com.ixvivel.android.modules.liveroom.month_task.entity.GetMonthTaskDataResult;

import app.chat.protocol.SocketChannel;

import org.json.JSONObject;

/**
 * socket获取月任务回调
 *
 */
class HostMonthTaskDataCallback implements SocketChannel.Callback2 {
    final HostMonthTaskDelegate delegate;

    HostMonthTaskDataCallback(HostMonthTaskDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(JSONObject jresult) {
        int rst = jresult.optInt("rst");
        // optInt yields 0 when rst is absent, so a reply without that field is still parsed; any
        // other value is ignored.
        if (rst == 0) {
            GetMonthTaskDataResult result = GetMonthTaskDataResult.fromJson(jresult);
            if(result != null){
                delegate.updateQueueData(result, 1);
            }

        }
    }

}
