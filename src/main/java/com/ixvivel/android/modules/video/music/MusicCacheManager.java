/*
 * Lazily built singleton that owns the music cache folders and the cleanup rules for stored
 * tracks. The base folder is the storage root's moment/music when external storage is mounted,
 * otherwise the app's external cache, and the temp, used and edit folders sit under it. Static
 * fields hold the current download URL, the tapped list position and a downloading flag, which the
 * list page writes and its download callbacks read. Static helpers post selection and download
 * events on the default EventBus. The cleanup methods empty temp and edit when they overflow or
 * storage runs low, drop unused tracks every three days and cap the list at 100.
 */
package com.ixvivel.android.modules.video.music;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.StorageUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.database.MusicDbHelper;
import com.ixvivel.android.database.entity.MusicEntity;

import app.download.DownloadManager;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.prefs.SharedPrefs;
import com.pribevel.common.utils.FileUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicCacheManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MusicCacheManager instance;
    /**
     * URL of the most recently enqueued download; cancelDownload cancels exactly this one.
     */
    public static String downloadUrl = "";
    private String baseDir;
    public static boolean downloading;
    private String editDir;
    /**
     * List position of the most recently tapped track; download callbacks compare their own
     * position with it to ignore stale results.
     */
    public static int playingIndex;
    private String tempDir;
    private String usedDir;

    private MusicCacheManager() {
        if (isSdCardMounted()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StorageUtils.getRootPath());
            sb.append("/moment/music/");
            this.baseDir = sb.toString();
        } else {
            Context context = AppInitHelper.getContext();
            // Without a context the constructor returns before any folder is set, so tempDir and
            // usedDir stay null.
            if (context == null) {
                return;
            }
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(externalCacheDir.getAbsolutePath());
                sb2.append("/music/");
                this.baseDir = sb2.toString();
            }
        }
        // baseDir ends with a slash, so plain concatenation yields a path such as
        // .../music/musicTemp/.
        this.tempDir = this.baseDir + "musicTemp/";
        this.usedDir = this.baseDir + "musicUsed/";
        createDirIfAbsent(this.tempDir);
        createDirIfAbsent(this.usedDir);
    }

    public static void postDownloading(boolean downloading) {
        // Boxes the flag into an event with code 41968 for subscribers on the default bus.
        postEvent(new EventWrapper(41968, Boolean.valueOf(downloading)));
    }

    private void createDirIfAbsent(String path) {
        // A null or empty path is ignored; mkdirs also creates missing parents, and its result is
        // not checked.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static void cancelDownload() {
        // Does nothing when no download has been recorded.
        if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadManager.getInstance().cancel(downloadUrl);
        }
    }

    public static MusicCacheManager getInstance() {
        if (instance == null) {
            synchronized (MusicCacheManager.class) {
                if (instance == null) {
                    instance = new MusicCacheManager();
                }
            }
        }
        return instance;
    }

    public static boolean isSdCardMounted() {
        // Compares with the "mounted" state string that Environment reports for readable, writable
        // external storage.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public String getEditDir() {
        // Rebuilt and created on every call, so the edit folder reappears after clearDirs has
        // removed it.
        this.editDir = this.baseDir + "musicEdit/";
        createDirIfAbsent(this.editDir);
        return this.editDir;
    }

    public String getTempDir() {
        return this.tempDir;
    }

    public String getUsedDir() {
        return this.usedDir;
    }

    /**
     * Two independent triggers clear the folders: 50 or more entries in the temp folder, or 1 to
     * 100 MB free on external storage. The result is true if either fired.
     */
    public boolean clearOverflowCache() {
        MusicCacheManager instance = getInstance();
        boolean cleared = false;
        File file = new File(instance.tempDir);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length >= 50) {
                instance.clearDirs();
                cleared = true;
            }
        }
        long[] spaceInfo = null;
        if (isSdCardMounted()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            long totalSpace = externalStorageDirectory.getTotalSpace();
            long freeSpace = externalStorageDirectory.getFreeSpace();
            long usedSpace = totalSpace - freeSpace;
            // Example: 64 GB total with 16 GB free gives 48 GB used and 75 percent; this is only
            // logged.
            int usedPercent = (int) ((usedSpace * 100) / totalSpace);
            long[] info = new long[4];
            info[0] = totalSpace;
            info[1] = freeSpace;
            info[2] = usedSpace;
            info[3] = (long) usedPercent;
            spaceInfo = info;
            StringBuilder sb = new StringBuilder();
            sb.append("sdcard used ");
            sb.append(usedPercent);
            sb.append("%");
            Logger.debug("com.ixvivel.android.modules.video.music.j", sb.toString(), null);
        }
        long freeMb = 0;
        if (!(spaceInfo == null || spaceInfo.length < 4)) {
            // Integer division to whole megabytes: 104857600 free bytes give 100 and trigger a
            // clear, while anything under 1 MB gives 0 and does not.
            freeMb = spaceInfo[1] / 1048576;
        }
        // Little free storage left: clear the cache as well
        if (freeMb > 0 && freeMb <= 100) {
            instance.clearDirs();
            cleared = true;
        }
        return cleared;
    }

    public static void postMusicSelected(MusicEntity musicEntity) {
        postEvent(new EventWrapper(41965, musicEntity));
    }

    public static void postEvent(EventWrapper eventWrapper) {
        EventBus.getDefault().post(eventWrapper);
    }

    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int lastIndexOf = url.lastIndexOf(".");
        if (lastIndexOf != -1) {
            return url.substring(lastIndexOf, url.length());
        }
        return null;
    }

    public void clearDirs() {
        // The edit path comes from getEditDir, which creates that folder if it is absent.
        FileUtils.deleteDir(this.tempDir);
        FileUtils.deleteDir(getEditDir());
    }

    /**
     * Keeps the first 100 entries in the order getAllMusicList returns them and removes the file
     * and row of each later one; 130 entries give 30 removed. An exception stops the loop and the
     * count so far is returned.
     */
    public int trimMusicList() {
        int deletedCount = 0;
        try {
            MusicDbHelper instance = MusicDbHelper.getInstance();
            List<MusicEntity> allMusicList = instance.getAllMusicList();
            if (allMusicList != null && allMusicList.size() > 100) {
                List<MusicEntity> subList = allMusicList.subList(100, allMusicList.size());
                if (subList.size() > 0) {
                    for (MusicEntity musicEntity : subList) {
                        File file = new File(musicEntity.localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        instance.deleteMusic(musicEntity);
                        deletedCount++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedCount;
    }

    public int deleteExpiredMusic(Context context) {
        int deletedCount = 0;
        SharedPrefs momentPrefs = PrefsProvider.getMomentPrefs();
        MusicCacheManager instance = getInstance();
        // A missing key reads as 0, so the very first call always passes the three-day check.
        long lastDeleteTime = (Long) momentPrefs.getValue(context, "last_delete_time", Long.valueOf(0L));
        // Runs at most once every three days
        if ((System.currentTimeMillis() - lastDeleteTime) / 86400000L < 3L) {
            return 0;
        }
        // The timestamp is saved before any deleting, so a run that fails part way still waits
        // another three days.
        momentPrefs.putValue(context, "last_delete_time", Long.valueOf(System.currentTimeMillis()));
        instance.clearDirs();
        MusicDbHelper dbHelper = MusicDbHelper.getInstance();
        List<MusicEntity> allMusicList = dbHelper.getAllMusicList();
        if (allMusicList == null || allMusicList.size() <= 0) {
            return 0;
        }
        for (MusicEntity musicEntity : allMusicList) {
            // Only tracks whose used flag is 0 are removed; tracks with any other value keep their
            // file and row.
            if (musicEntity.used == 0) {
                File file = new File(musicEntity.localPath);
                if (file.exists()) {
                    file.delete();
                }
                dbHelper.deleteMusic(musicEntity);
                deletedCount++;
            }
        }
        return deletedCount;
    }

    /** The file's suffix with its dot (".mp3"), or "" when the name has none. */
    public static String getFileSuffix(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash, so "dir.v2/song" gives "" while "dir/song.mp3"
        // gives ".mp3".
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }
}
