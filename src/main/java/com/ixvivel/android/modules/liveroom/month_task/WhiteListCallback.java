/*
 * Handles the month-task config request. The body is parsed into MonthTaskConfigEntity, and the
 * delegate's isWhiteUser is set true when is_white is 1 and false for any other value. For white
 * users only, a non-empty live_room_icon is copied into boxUrl. refreshState is called afterwards.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.text.TextUtils;

import app.log.Logger;
import app.util.CommonUtils;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskConfigEntity;

class WhiteListCallback implements RequestCallback {
    final MonthTaskDelegate delegate;

    WhiteListCallback(MonthTaskDelegate monthTaskDelegate) {
        this.delegate = monthTaskDelegate;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        // A failed request leaves the whitelist state as it was and does not call
        // refreshState.
        Logger.e("ooo 载入白名单失败: " + failEntity.message + " code: " + failEntity.code);
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        MonthTaskConfigEntity config = CommonUtils.fromJson(resultEntity.getBody(), MonthTaskConfigEntity.class);
        // A body that cannot be parsed leaves isWhiteUser and boxUrl unchanged but still triggers
        // refreshState.
        if (config != null) {
            if (config.is_white == 1) {
                // An empty icon keeps the previous boxUrl.
                if (!TextUtils.isEmpty(config.live_room_icon)) {
                    this.delegate.boxUrl = config.live_room_icon;
                }
                this.delegate.isWhiteUser = true;
            } else {
                this.delegate.isWhiteUser = false;
            }
        }
        this.delegate.refreshState();
    }
}
