/*
 * Handles the socket reply to a level-task info request. A reply counts as success when rst is 0,
 * and also when rst is absent, because optInt then returns 0. On success its msg_data is parsed,
 * logged and handed to the delegate's applyTaskData with 1.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import app.chat.protocol.SocketChannel;
import app.log.Logger;
import com.ixvivel.android.modules.liveroom.month_task.entity.GetMonthTaskDataResult;
import org.json.JSONObject;

class LevelTaskInfoCallback implements SocketChannel.ResultCallback {
    final MonthTaskDelegate delegate;

    LevelTaskInfoCallback(MonthTaskDelegate monthTaskDelegate) {
        this.delegate = monthTaskDelegate;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        if (jsonObject.optInt("rst") == 0) {
            GetMonthTaskDataResult result = GetMonthTaskDataResult.fromJson(jsonObject);
            Logger.e("ooo getLevelTaskInfoBySocket: " + result);
            // fromJson returns null when msg_data is missing or cannot be parsed, so such replies
            // are dropped.
            if (result != null) {
                this.delegate.applyTaskData(result, 1);
            }
        }
    }
}
