/*
 * Handles the follow sync response: a failure is only logged, leaving the guest cache for the next
 * sync, while success posts event 45388 and then clears the cached follows on the shared
 * FollowManager.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.utils.RxSchedulers;

import app.log.Logger;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

class FollowSyncCallback implements RequestCallback {
    FollowSyncCallback(RxSchedulers.RxFailObserver observer) {
    }

    @Override
    public void onFail(FailEntity fail) {
        Logger.debug("ooo 关注记录同步失败");
    }

    @Override
    public void onResult(ResultEntity result) {
        Logger.debug("ooo 关注记录同步成功");
        AppUtils.postEvent(45388, EventBus.getDefault());
        FollowManager.InstanceHolder.INSTANCE.clearFollowCache();
    }
}
