/*
 * Handles the month box configuration reply: it writes the delegate's showMonthBox and
 * monthBoxImageUrl fields and then asks the delegate to redraw the box, and on failure re-requests
 * with a higher attempt count.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskConfigEntity;

import app.util.CommonUtils;

class MonthTaskConfigCallback implements RequestCallback {
    final HostMonthTaskDelegate delegate;
    final int retryCount;
    MonthTaskConfigCallback(HostMonthTaskDelegate delegate, int count){
        this.delegate = delegate;
        this.retryCount = count;
    }
    @Override
    public void onFail(FailEntity failEntity) {
        int currentCount = retryCount + 1;
        // retryCount counts attempts already made: starting from 0, failures lead to requests with
        // 1 and 2, and the third failure (count 3) stops, so at most three requests.
        if(currentCount < 3){
            delegate.requestMonthTaskConfig(currentCount);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        MonthTaskConfigEntity monthTaskConfigEntity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), MonthTaskConfigEntity.class);
        if(monthTaskConfigEntity != null){
            if(monthTaskConfigEntity.is_white == 1){
                //显示月宝箱
                if(!TextUtils.isEmpty(monthTaskConfigEntity.live_room_icon)){
                    // Only a non-empty icon replaces monthBoxImageUrl; an empty one keeps the
                    // previous URL.
                    delegate.monthBoxImageUrl = monthTaskConfigEntity.live_room_icon;
                }
                delegate.showMonthBox = true;
            }else{
                delegate.showMonthBox = false;
            }
        }
        // The UI update runs even when the body fails to parse, in which case both delegate fields
        // keep their earlier values.
        delegate.updateMonthBoxUI();
    }
}
