/*
 * Requests the splash advertisement list through the global protocol and reports the result to the
 * owning manager. A success increments the owner's fetch counter and timestamp, which
 * fetchIfNeeded reads for its rate limit, and then hands the list to processAdvertiseList. Both
 * success and failure call finish, so the task ends either way.
 */
package com.ixvivel.android.modules.main.ad;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.task.BaseTask;
import com.ixvivel.android.protocols.AppGlobalProtocol;
import com.ixvivel.android.protocols.entity.SplashAdvertiseEntity;

import java.util.List;

class AdvertiseFetchTask extends BaseTask {
    final AdvertiseManager owner;

    AdvertiseFetchTask(AdvertiseManager owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        new AppGlobalProtocol().fetchSplashAdvertise(new AppGlobalProtocol.SplashAdvertiseCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                finish();
            }

            @Override
            public void onSuccess(List<SplashAdvertiseEntity> list) {
                owner.fetchCount++;
                owner.lastFetchTime = System.currentTimeMillis();
                owner.processAdvertiseList(list);
                finish();
            }
        });
    }
}
