/*
 * One music category page: it fetches the category's tracks page by page through MusicProtocol
 * and, on a tap, plays the track from the temp cache or downloads it there first. Playback is
 * coordinated through MusicCacheManager's static playingIndex, downloading flag and downloadUrl. A
 * tap updates them and the download callbacks read them, so a finished or failed download acts
 * only if its row is still the last one tapped. Selection and download state are announced as bus
 * events, and an event with code 41967 cancels the download and stops the player.
 */
package com.ixvivel.android.modules.video.music;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.database.entity.MusicEntity;
import com.ixvivel.android.protocols.MusicProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.download.DownloadManager;
import app.analytics.AppLogger;
import com.pribevel.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MusicListFragment extends BaseMusicPage {
    /**
     * One-based page number; reload resets it to 1 and MusicListCallback advances it after each
     * non-empty page.
     */
    int pageIndex = 1;
    private int pageSize = 20;
    private String tempDir;

    public MusicListFragment(Context context, String title) {
        super(context, title);
    }

    /**
     * A completed download plays only if its row is still the tapped one and no download is
     * flagged as running; otherwise the file just stays cached.
     */
    final void playDownloaded(MusicEntity musicEntity, int position) {
        if (MusicCacheManager.playingIndex == position && !MusicCacheManager.downloading) {
            play(musicEntity, position);
            MusicCacheManager.postMusicSelected(musicEntity);
            MusicCacheManager.postDownloading(true);
        }
    }

    @Override
    public void load() {
        resetPlayback();
        // hasMore starts true in init and is cleared by the first non-empty page, so later calls
        // only reset playback.
        if (this.hasMore) {
            showContent();
            reload();
        }
    }

    @Override
    protected void init() {
        // May be null when the manager was built without a context.
        this.tempDir = MusicCacheManager.getInstance().getTempDir();
        this.hasMore = true;
    }

    @Override
    protected void resetPlayback() {
        super.resetPlayback();
        this.adapter.setSelectedPosition(0);
    }

    @Override
    protected void loadMore() {
        // Requests the page pageIndex points at, which the callback has already moved past the
        // last page received.
        new MusicProtocol(this.context).getMusicList(this.title, this.pageIndex, this.pageSize, new MusicListCallback(this));
    }

    @Override
    protected void reload() {
        this.pageIndex = 1;
        new MusicProtocol(this.context).getMusicList(this.title, this.pageIndex, this.pageSize, new MusicListCallback(this));
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder parent, View view, int position) {
        final MusicEntity musicEntity;
        // Negative positions and rows without an item are ignored.
        if (position >= 0 && (musicEntity = this.adapter.getItem(position)) != null) {
            this.position = position;
            // Kept before playingIndex is overwritten, so a download is cancelled only when the
            // user moves to a different row.
            int previousIndex = MusicCacheManager.playingIndex;
            MusicCacheManager.playingIndex = position;
            ArrayList<MusicEntity> data = this.adapter.getData();
            StringBuilder sb = new StringBuilder();
            sb.append(musicEntity.music_name);
            sb.append(MusicCacheManager.getFileExtension(musicEntity.res_url));
            // Example: tempDir "/x/musicTemp/", name "Song" and res_url ending in ".mp3" give
            // "/x/musicTemp/Song.mp3".
            String localPath = this.tempDir + sb.toString();
            // The name comes from the track data, so a path that resolves outside the temp folder
            // ends the tap here, after playingIndex has already been updated.
            if (!isInsideDir(this.tempDir, localPath)) {
                return;
            }
            musicEntity.localPath = localPath;
            boolean fileExists = FileUtils.exists(musicEntity.localPath);
            boolean hasUrl = true;
            if (fileExists) {
                markChecked(data, musicEntity);
                if (MusicCacheManager.playingIndex == position && !MusicCacheManager.downloading) {
                    play(musicEntity, position);
                    MusicCacheManager.postMusicSelected(musicEntity);
                    MusicCacheManager.postDownloading(true);
                }
            } else {
                MusicCacheManager.postDownloading(false);
                // A download for this track is already running
                if (MusicEntity.Status.STATUS_DOWNLOADING == musicEntity.getStatus()) {
                    return;
                }
                // Marked before enqueueing, so a second tap on the same row returns at the check
                // above instead of starting a second download.
                musicEntity.setStatus(MusicEntity.Status.STATUS_DOWNLOADING);
                markChecked(data, musicEntity);
                if (previousIndex != position) {
                    MusicCacheManager.cancelDownload();
                }
                String resolveFileUrl = DispatcherUrls.resolveFileUrl(musicEntity.res_url);
                if (TextUtils.isEmpty(resolveFileUrl)) {
                    hasUrl = false;
                }
                // With no resolvable URL nothing is enqueued, but the player is still stopped
                // below.
                if (hasUrl) {
                    MusicCacheManager.downloadUrl = resolveFileUrl;
                    DownloadManager.getInstance().enqueue(resolveFileUrl, musicEntity.localPath, new MusicDownloadCallback(this, musicEntity, position));
                }
                // Stops the previous track so it does not keep playing while the new one
                // downloads.
                stopPlayer();
            }
            AppLogger.logEvent(this.context, "choosemusic", "mclick", musicEntity.getMusic_name(), null);
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links. Appending the separator keeps
     * "/a/musicTemp2/x" from matching "/a/musicTemp", and the folder itself does not count as
     * inside. An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only the row still tapped reacts. An UnknownHostException found in the throwable's text
     * shows a no-connection toast, the partial "<localPath>.temp" file is deleted, and events
     * report no download running and no selection.
     */
    void onDownloadError(int position, MusicEntity musicEntity, Throwable throwable) {
        if (MusicCacheManager.playingIndex == position) {
            if (throwable.toString().contains("java.net.UnknownHostException")) {
                ToastUtils.showErrorToast(this.context, getResString(R.string.cmm_no_internet_connection));
            }
            FileUtils.deleteFile(musicEntity.localPath + ".temp");
            MusicCacheManager.postDownloading(false);
            MusicCacheManager.postMusicSelected((MusicEntity) null);
        }
    }

    @Override
    protected void onEvent(EventWrapper eventWrapper) {
        super.onEvent(eventWrapper);
        // Checks for null before reading the code, so a null event only reaches the base handler.
        if (eventWrapper != null && eventWrapper.getEventCode() == 41967) {
            MusicCacheManager.cancelDownload();
            stopPlayer();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_music_recycler_view;
    }
}
