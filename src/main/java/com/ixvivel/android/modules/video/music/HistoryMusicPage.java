/*
 * Lists previously used music from the local database as a BaseMusicPage tab, paging through it
 * with HistoryLoader on the IO pool. While loading, rows whose file is gone or that repeat a kept
 * row are deleted from the database. Tapping a row checks it, plays it and announces the selection
 * through MusicCacheManager. A row's list button deletes the file, the database row and the list
 * entry.
 */
package com.ixvivel.android.modules.video.music;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.database.MusicDbHelper;
import com.ixvivel.android.database.entity.MusicEntity;

import app.analytics.AppLogger;
import app.download.ThreadPools;
import com.pribevel.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryMusicPage extends BaseMusicPage {
    /**
     * Set in init, which runs inside the superclass constructor. It has no initializer, so that
     * value survives.
     */
    MusicDbHelper dbHelper;

    /**
     * Database read position. reload sets it to 0, and each loaded page adds the number of rows
     * read.
     */
    int offset = 0;
    int pageSize = 20;
    private MusicEntity selectedEntity = null;

    public HistoryMusicPage(Context context, String title) {
        super(context, title);
    }

    @Override
    public void load() {
        resetPlayback();
        if (hasMore) {
            showContent();
            reload();
        }
    }

    @Override
    protected void init() {
        hasMore = true;
        dbHelper = MusicDbHelper.getInstance();
        // adapter already exists here, because initView creates it before calling init.
        setupDeleteListener();
    }

    @Override
    protected void resetPlayback() {
        super.resetPlayback();
        adapter.setDeleteMode(2);
    }

    @Override
    protected void loadMore() {
        // Continues from the current offset without resetting it.
        ThreadPools.getIoPool().execute(new HistoryLoader(this));
    }

    @Override
    protected void reload() {
        offset = 0;
        ThreadPools.getIoPool().execute(new HistoryLoader(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_music_recycler_view;
    }

    public void setupDeleteListener() {
        adapter.setListener(new MusicAdapter.AdapterListener() {
            @Override
            public void onMusicListButtonClicked(MusicAdapter adapter, int position) {
                deleteItem(adapter, position);
            }
        });
    }

    // Keeps an entry only if its file still exists and it is not a duplicate; otherwise removes it from the database
    void removeInvalid(List<MusicEntity> musicEntities, MusicEntity entity) {
        if (!new File(entity.localPath).exists()) {
            dbHelper.deleteMusic(entity);
            Log.d("d", "delete repeated Music " + entity.localPath);
        } else if (!musicEntities.contains(entity)) {
            musicEntities.add(entity);
        } else {
            dbHelper.deleteMusic(entity);
        }
    }

    @Override
    public void setEmptyText(TextView emptyView) {
        // Sets hasMore so that the next load reloads once the empty view has been shown.
        hasMore = true;
        emptyView.setText(getResString(R.string.music_no_used));
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder, View itemView, int position) {
        if (position < 0) {
            return;
        }
        MusicEntity entity = adapter.getItem(position);
        if (entity == null) {
            return;
        }
        // position and playingIndex are recorded first, so resumePlayback and resetPlayback later
        // act on this row.
        this.position = position;
        MusicCacheManager.playingIndex = position;
        selectedEntity = entity;
        markChecked(adapter.getData(), entity);
       play(entity, position);

        MusicCacheManager.postMusicSelected(entity);
        MusicCacheManager.postDownloading(true);
        AppLogger.logEvent(context, "choosemusic", "mclick", entity.getMusic_name(), null);
    }

    private void deleteItem(MusicAdapter adapter, int position) {
        MusicEntity item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Deleting the selected row stops its playback first.
        if (selectedEntity != null && selectedEntity == item) {
            MusicCacheManager.postDownloading(false);
            stopPlayer();
        }
        FileUtils.deleteFile(item.localPath);
        dbHelper.deleteMusic(item);
        adapter.remove(position);
        ArrayList<MusicEntity> data = adapter.getData();
        // At 12 rows or fewer the footer is hidden, the same 12-row threshold that onDataLoaded
        // uses.
        if (data != null && data.size() <= 12) {
            this.adapter.setShowFooter(false);
        }

        if (data == null || data.size() == 0) {
            hasMore = true;
            showEmpty();
            MusicCacheManager.postDownloading(false);
            stopPlayer();
        }
        this.adapter.notifyDataSetChanged();
    }
}
