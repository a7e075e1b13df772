/*
 * A queued task that asks the short-video protocol for the sticker list. When a result arrives, it
 * counts the fetch and merges a non-null list into the manager's resources. It then schedules one
 * cache write unless one is already pending, and starts the file downloads.
 */
package com.ixvivel.android.common.helper.paster_res;

import app.download.ThreadPools;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.queue.QueueTask;
import com.ixvivel.android.protocols.ShortVideoProtocol;
import com.ixvivel.android.protocols.entity.StickerList;

class StickerFetchTask extends QueueTask {

    final StickerResManager manager;

    StickerFetchTask(StickerResManager manager, String tag) {
        super(tag);
        this.manager = manager;
    }

    @Override
    public void execute() {
        new ShortVideoProtocol().loadStickers(new ShortVideoProtocol.StickerCallback() {
            @Override
            public void onStickersLoaded(StickerList sl) {
                // Counted on every delivered result, even a null list; failures are not counted,
                // so they never push the manager toward its fetch limit.
                manager.fetchCount++;
                manager.lastFetchTime = System.currentTimeMillis();

                if (sl != null) {
                    if (manager.resList != null) {
                        manager.resList.updatePasterList(sl);
                    }
                    if (!manager.saving) {
                        manager.saving = true;
                        ThreadPools.getIoPool().execute(new StickerCacheWriter(manager));
                    }
                    manager.downloadStickers();
                }
                // finish() runs in both callbacks so that the task queue can move on to the next
                // task.
                finish();
            }

            @Override
            public void onFailure(FailEntity failEntity) {
                finish();
            }
        });
    }
}
