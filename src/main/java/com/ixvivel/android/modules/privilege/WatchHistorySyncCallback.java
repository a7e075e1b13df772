/*
 * Handles the server reply to a watch-history upload. Failure is only logged. Success posts event
 * code 45389 on the default EventBus and then clears the local history through
 * WatchHistoryManager. The observer given to the constructor is not stored.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.utils.RxSchedulers;

import app.log.Logger;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

class WatchHistorySyncCallback implements RequestCallback {
    WatchHistorySyncCallback(RxSchedulers.RxFailObserver callback) {
    }

    @Override
    public void onFail(FailEntity failEntity) {

        Logger.debug("ooo 历史足迹同步失败");

    }

    @Override
    public void onResult(ResultEntity resultEntity) {

        Logger.debug("ooo 历史足迹同步成功");
        AppUtils.postEvent(45389, EventBus.getDefault());
        WatchHistoryManager.getInstance().clearHistory();
    }
}
