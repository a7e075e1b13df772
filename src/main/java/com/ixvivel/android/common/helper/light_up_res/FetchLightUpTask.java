/*
 * Requests the light-up list from the server through LiveRoomProtocol, sending both the version
 * named in remote config and the version the manager already holds. On success it folds the result
 * into the manager's in-memory list and queues at most one disk save on the IO pool. Success and
 * failure both call finish(), so the task manager sees the task end either way.
 */
package com.ixvivel.android.common.helper.light_up_res;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.task.Task;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.LightUpList;
import app.download.ThreadPools;
import app.settings.RemoteConfig;

class FetchLightUpTask extends Task {
    final LightUpResManager manager;

    FetchLightUpTask(LightUpResManager handle, String name) {
        super(name);
        this.manager = handle;
    }

    @Override
    public void execute() {

        int expectVersion = RemoteConfig.getInstance().getLightUpVersion();
        int currentVersion = manager.getVersion();
        LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();
        liveRoomProtocol.loadLightUpList(expectVersion,
                currentVersion,
                new LiveRoomProtocol.LightUpListCallback() {
                    @Override
                    public void onSuccess(LightUpList lightList) {
                        // fetchCount and lastFetchTime feed the rate limit in
                        // LightUpResManager.refreshIfNewer, so only successful fetches count
                        // toward it.
                        manager.fetchCount++;
                        manager.lastFetchTime = System.currentTimeMillis();

                        if (manager.list != null) {
                            manager.list.updateLightList(lightList);
                        }
                        // The saving flag stops a second SaveCacheTask being queued while one is
                        // pending, and SaveCacheTask clears it when done.
                        if (!manager.saving) {
                            manager.saving = true;
                            ThreadPools.getIoPool().execute(new SaveCacheTask(manager));
                        }
                        finish();
                    }

                    @Override
                    public void onFail(FailEntity errorResult) {
                        finish();
                    }
                });
    }
}
