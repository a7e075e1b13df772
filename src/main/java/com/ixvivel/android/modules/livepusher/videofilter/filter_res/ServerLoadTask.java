/*
 * Fetches the filter list from the server as a TaskManager task and passes the result to
 * FilterResManager.applyFilterList; both outcomes call finish, so the task completes either way.
 */
package com.ixvivel.android.modules.livepusher.videofilter.filter_res;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.task.BaseTask;
import com.ixvivel.android.protocols.AppGlobalProtocol;

import app.log.Logger;
import app.settings.RemoteConfig;

class ServerLoadTask extends BaseTask {

    final FilterResManager manager;

    ServerLoadTask(FilterResManager entity, String name) {
        super(name);
        manager = entity;
    }

    @Override
    public void run() {
        // The requested version comes from RemoteConfig, not from the value passed to
        // loadFromServer, and is sent along with the local version.
        int filterVersion = RemoteConfig.getInstance().getBeautyFilterVersion();
        int currentVersion = -1;
        if (manager.filterListEntity != null) {
            currentVersion = manager.filterListEntity.filter_version;
        }

        new AppGlobalProtocol().fetchFilterList(filterVersion, currentVersion, new AppGlobalProtocol.FilterListCallback() {
            @Override
            public void onSuccess(FilterResListEntity result) {
                // Only successful fetches count toward the ten-fetch limit in loadFromServer, and
                // they also set the time that its thirty-minute pause is measured from.
                manager.serverLoadCount ++;
                manager.lastServerLoadTime = System.currentTimeMillis();
                Logger.debug("FilterResManager", "doLoadFromServer -> updateFilterList", null);
                manager.applyFilterList(result);
                ServerLoadTask.this.finish();
            }

            @Override
            public void onFail(FailEntity error) {
                ServerLoadTask.this.finish();
            }
        });
    }
}
