/*
 * Asks the server for the gift list, passing the remotely configured gift version and the version
 * held now, and hands a successful reply to GiftResManager.updateGiftList. Both callbacks call
 * finish(), and a failure changes nothing else.
 */
package com.ixvivel.android.common.helper.giftres;

import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.task.BaseTask;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.settings.RemoteConfig;

class GiftListFetchTask extends BaseTask {

    final GiftResManager manager;

    GiftListFetchTask(GiftResManager manager, String tag) {
        super(tag);
        this.manager = manager;
    }

    @Override
    public void run() {

        int version = manager.getVersion();
        int refreshVersion = RemoteConfig.getInstance().getGiftVersion();
        new LiveRoomProtocol().loadGiftFind(refreshVersion, version, new LiveRoomProtocol.GiftFindCallback() {
            @Override
            public void onSuccess(GiftList giftList) {
                // The count and the time change only on success. scheduleFetch and
                // refreshIfVersionOlder use them to stop fetching after 10 and to resume 30
                // minutes after the last one.
                manager.retryCount = manager.retryCount + 1;
                manager.lastFetchTime = System.currentTimeMillis();
                manager.updateGiftList(giftList);
                finish();
            }

            @Override
            public void onFail(FailEntity errorEntity) {
                finish();
            }
        });
    }

}
