/*
 * Runs on a pool thread for HistoryMusicPage. It reads up to pageSize rows starting at offset,
 * filters each through removeInvalid, and hands the kept rows to onDataLoaded via the page's
 * handler.
 */
package com.ixvivel.android.modules.video.music;

import com.ixvivel.android.database.entity.MusicEntity;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the next page of history music from the database and posts it back to the page.
 */
class HistoryLoader implements Runnable {
    final HistoryMusicPage page;

    HistoryLoader(HistoryMusicPage p) {
        page = p;
    }

    @Override
    public void run() {
        final ArrayList<MusicEntity> musicEntities = new ArrayList<>();

        try {
            // offset and pageSize are read on the pool thread. reload sets offset to zero before
            // submitting.
            List<MusicEntity> musicList = page.dbHelper.getMusicListWithLimit(page.offset, page.pageSize);
            int size = 0;
            if (musicList != null) {
                size = musicList.size();
            }
            if (musicList != null && size > 0) {
                for (MusicEntity entity :musicList) {
                    entity.setChecked(false);
                    page.removeInvalid(musicEntities, entity);
                }
                // offset advances by the number of rows read, including any that removeInvalid
                // deleted or skipped.
                page.offset += size;
                page.hasMore = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("d", "getHistoryMusic error " + e, null);
        }

        // Posted outside the try, so the page still gets onDataLoaded after a database error, with
        // whatever rows were kept before it.
        page.handler.post(new Runnable() {
            @Override
            public void run() {
                page.onDataLoaded(musicEntities);
            }
        });
    }
}
