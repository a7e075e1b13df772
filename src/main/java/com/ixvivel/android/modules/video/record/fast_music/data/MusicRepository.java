/*
 * Keeps the music categories for the record screen in sync between bundled assets, an unpacked
 * folder on storage and a zip downloaded when the remote version is newer. load runs on the IO
 * pool and, in order, swaps in any freshly unpacked download, then parses moment_music.json and
 * validates every file. If that fails, it copies the bundled assets and loads again. After a
 * successful parse, the result is delivered on the main thread to the single stored callback, and
 * a background download may start. Once that download is unzipped, loaded is cleared, so the next
 * load swaps the new files in. The flags loading, loaded and requesting are shared between the IO
 * threads and the main thread.
 */
package com.ixvivel.android.modules.video.record.fast_music.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.download.ThreadPools;
import app.http.callback.FileDownloadCallback;
import app.settings.RemoteConfig;
import app.util.CommonUtils;

import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.StorageUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.ShortVideoProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicRepository {
    /**
     * Every path this repository uses sits under this folder on the storage root.
     */
    public static final String MOMENT_DIR = StorageUtils.getRootPath() + "/moment";

    /**
     * 音乐资源目录
     */
    public static final String MUSIC_RES_DIR = MOMENT_DIR + "/music_res";

    /**
     * 音乐下载资源目录
     */
    public static final String MUSIC_DOWNLOAD_RES_DIR = MOMENT_DIR + "/music_download_res";

    /**
     * 音乐描述的json文件
     */
    public static final String MUSIC_JSON_PATH = MUSIC_RES_DIR + "/moment_music.json";

    /**
     * Rebuilt on the IO thread by each parse and read on the main thread by deliverResult.
     */
    private List<MusicCategory> musicCategories;

    /**
     * 加载音乐列表的回调接口
     */
    private MusicListCallback callback;

    /**
     * json版本
     */
    private int version = 0;

    /**
     * 正在加载的状态标识
     */
    private boolean loading = false;

    /**
     * 记录成功加载过的状态标识
     */
    private boolean loaded = false;

    /**
     * 远端音乐资源下载状态标识<br/>
     * true 正在下载 <br/>
     * false 未在下载或下载已结束
     */
    private boolean requesting = false;

    public interface MusicListCallback {
        /**
         * 音乐列表加载成功的回调。
         * @param list 音乐列表
         */
        void onLoaded(List<MusicCategory> list);
    }

    /**
     * The holder class is only initialised on first access, so the instance is created lazily, and
     * JVM class initialisation makes that creation happen once.
     */
    public static MusicRepository getInstance() {
        return MusicRepositoryHolder.instance;
    }

    private static class MusicRepositoryHolder {
        final static MusicRepository instance = new MusicRepository();
    }

    /**
     * Falls back to an empty string rather than null, so callers can append a file name without a
     * null check.
     */
    private String cacheDirPath() {
        Context context = AppInitHelper.getContext();
        File dir = context != null ? context.getCacheDir() : null;
        String path = dir != null ? dir.getAbsolutePath() : null;
        return path != null ? path : "";
    }

    /**
     * Only one callback is kept; a later call replaces an earlier one that has not yet been
     * served.
     */
    public void requestMusic(MusicListCallback callback) {
        this.callback = callback;
        load();
    }

    /**
     * Files are checked again here because they may have changed since the parse. If every
     * category is valid, the callback fires once and is dropped. Otherwise loaded is cleared and
     * load starts over from disk, which can end in copying the bundled assets. With no callback
     * stored, nothing is checked or delivered.
     */
    private void deliverResult() {
        if (callback != null) {
            boolean valid = true;
            for (MusicCategory category : musicCategories) {
                category.index = -1;
                valid &= category.isValid();
            }
            if (valid) {
                callback.onLoaded(musicCategories);
                callback = null;
            } else {
                loaded = false;
                load();
            }
        }
    }

    /**
     * Has three outcomes. Already loaded: reuse the data, check for an update and deliver. Already
     * loading: return and let the running load serve the stored callback. Otherwise: read from
     * disk on the IO pool.
     */
    public void load() {
        if (loaded) {
            // 已经加载过了，沿用旧的数据
            // 需要可以检查音乐资源是否需要更新
            downloadMusicRes();
            deliverOnMainThread();
            return;
        }

        if (loading) {
            return;
        }

        loading = true;
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // A download folder exists only after a successful unzip. The current folder is
                // deleted first so the rename can take its place. Whatever is left of the download
                // folder is then removed. If the rename fails, both folders are gone, so the JSON
                // check below falls through to the bundled copy.
                if (FileUtils.exists2(MUSIC_DOWNLOAD_RES_DIR)) {
                    // 1、用下载的资源替换已有资源
                    FileUtils.deletePath(MUSIC_RES_DIR, true);
                    String from = MUSIC_DOWNLOAD_RES_DIR;
                    String to = MUSIC_RES_DIR;
                    if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                        try {
                            File file = new File(from);
                            if (file.exists()) {
                                file.renameTo(new File(to));
                            }
                        } catch (Exception e) {
                            // 重命名失败时忽略
                        }
                    }
                    FileUtils.deletePath(MUSIC_DOWNLOAD_RES_DIR, true);
                }
                if (FileUtils.isNonEmptyFile(MUSIC_JSON_PATH)) {
                    // 2、使用已有资源版本
                    String jsonText = FileUtils.readText(MUSIC_JSON_PATH);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonText);
                        version = jsonObject.optInt("version");
                        JSONArray categoriesArray = jsonObject.optJSONArray("categories");
                        // A fresh list replaces the old one before parsing, so a failed parse
                        // leaves a partial list in place until the next load.
                        musicCategories = new ArrayList<>();
                        if (categoriesArray != null && categoriesArray.length() > 0) {
                            for (int i = 0; i < categoriesArray.length(); i++) {
                                JSONObject categoryObject = categoriesArray.optJSONObject(i);
                                // 解析失败 【考虑 null】
                                MusicCategory category = MusicCategory.parse(categoryObject);
                                // A null category (a non-object entry) is silently skipped, but a
                                // single category with a missing file aborts the whole load.
                                if (category != null) {
                                    if (category.isValid()) {// 校验每个分类身上的文件是否合法/完整
                                        musicCategories.add(category);
                                    } else {
                                        handleResult(false);
                                        return;
                                    }
                                }
                            }
                        }
                        // An absent or empty categories array still counts as success and delivers
                        // an empty list.
                        handleResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleResult(false);
                    }
                } else {
                    // 3、使用内置资源
                    handleResult(false);
                }
            }

            // loading is cleared first so that the load called after a bundled copy is not blocked
            // by its own guard. On failure the asset copy runs here on the IO thread. If the copy
            // also fails, no further load happens and the callback is not called.
            private void handleResult(boolean success) {
                loading = false;
                if (success) {
                    loaded = true;
                    // 检查并下载远端资源
                    downloadMusicRes();
                    // 加载成功后的回调
                    deliverOnMainThread();
                } else {
                    copyBundledMusicRes();
                }
            }
        });
    }

    /**
     * Only a successful copy triggers another load; that load then finds moment_music.json and
     * parses it.
     */
    private void copyBundledMusicRes() {
        boolean success = FileUtils.copyAssetsDir(AppInitHelper.getContext(), "moment_music_res", MUSIC_RES_DIR);
        if (success) {
            load();
        }
    }

    /**
     * Callbacks always run on the main thread: directly when already there, otherwise posted to
     * the main looper.
     */
    private void deliverOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliverResult();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliverResult();
                }
            });
        }
    }

    public void downloadMusicRes() {
        int remoteVersion = RemoteConfig.getInstance().getDefaultInt();
        RemoteConfig.getInstance().reload();
        String url = DispatcherUrls.resolveFileUrl("");
        // 未在下载中、本地资源版本小于远端版本且下载地址不为空时才下载
        if (!requesting && version < remoteVersion && !CommonUtils.isEmpty(url)) {
            requesting = true;
            String dir = cacheDirPath();
            // The zip is saved under a fixed name in the cache folder, and downloadAndUnzipRes
            // rebuilds the same path to find it.
            new ShortVideoProtocol().downloadFile(url, new FileDownloadCallback(dir, "moment_music_res.zip") {
                @Override
                public void onFailure(Call call, Exception e) {
                    // Clearing the flag lets a later load retry the download.
                    requesting = false;
                }

                @Override
                public void onProgress(float progress, long total) {

                }

                @Override
                public void onSuccess(Object response) {
                    // requesting stays true through the unzip, so no second download can start
                    // before the files are unpacked.
                    downloadAndUnzipRes();
                }
            });
        }
    }

    private void downloadAndUnzipRes() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                String zipPath = cacheDirPath() + "/moment_music_res.zip";
                if (FileUtils.isNonEmptyFile(zipPath)) {
                    // 1、清除下载目录
                    FileUtils.deletePath(MUSIC_DOWNLOAD_RES_DIR, true);
                    // 2、解压
                    boolean success = CommonUtils.unzipFile(zipPath, MUSIC_DOWNLOAD_RES_DIR);
                    // The zip is deleted whether or not the unzip succeeded.
                    FileUtils.forceDelete(zipPath);
                    requesting = false;
                    if (success) {
                        // 下次 load 时进行替换资源处理
                        loaded = false;
                    }
                }
            }
        });
    }
}
