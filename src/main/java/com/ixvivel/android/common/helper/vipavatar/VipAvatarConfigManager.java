/*
 * Maps avatar decoration ids to picture paths using a config list held in the vipavatar cache
 * file. onLoaded parses the content it is given into vipAvatarConfig. resolvePicPath prefers a
 * non-empty picture file under getCachePath and otherwise returns the entry's remote URL. Whenever
 * a lookup can't be answered from a local file, buildCachePath queues a reset of the inherited
 * cacheVersion through runWhenLoaded.
 */
package com.ixvivel.android.common.helper.vipavatar;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.protocols.entity.VipAvatarConfigList;

import app.storage.FileCache;

import java.util.Iterator;

public class VipAvatarConfigManager extends FileCache {
    private VipAvatarConfigList vipAvatarConfig;

    public static VipAvatarConfigManager getInstance() {
        return VipAvatarConfigManager.SingletonHolder.INSTANCE;
    }

    VipAvatarConfigManager(EmptyVipAvatarTask tmp) {
        loadFile();
    }

    @Override
    public String getFileName() {
        return "vipavatar.txt";
    }

    @Override
    public String getDirName() {
        return "vipavatar";
    }

    /**
     * 获取大头像路径
     *
     * @param id 装饰id
     * @return 本地存在则返回本地path，否则返回远程地址，找不到则返回null
     */
    public String getBigPicPath(int id) {
        return resolvePicPath(id, true);
    }

    /**
     * 获取小头像
     *
     * @param id 装饰id
     * @return 本地存在则返回本地path，否则返回远程地址，找不到则返回null
     */
    public String getSmallPicPath(int id) {
        return resolvePicPath(id, false);
    }

    private synchronized String resolvePicPath(int id, boolean big) {
        // Ids of zero or below return null without touching the cache.
        if (id <= 0)
            return null;

        if (vipAvatarConfig == null) {
            // No config parsed yet, so the method queues the reset and returns null.
            buildCachePath();
            return null;
        }

        boolean needUseRemote = true;
        String localPicPath = null;
        if (vipAvatarConfig.models != null && vipAvatarConfig.models.size() > 0) {
            for (VipAvatarConfigList.VipAvatarConfigEntity m : vipAvatarConfig.models) {
                // Only the first entry matching the id is used, and null entries are skipped.
                if (m != null && m.avatar_decoration_id == id) {
                    if (big) {
                        localPicPath = getCachePath() + "/" + m.getBigPicSaveFileName();
                    } else {
                        localPicPath = getCachePath() + "/" + m.getSmallPicSaveFileName();
                    }
                    // For example, if id 5 has a non-empty big file in the cache directory, that
                    // local path is returned with no reset. If the file is missing or empty, the
                    // method returns pic_big and later queues the reset.
                    if (FileUtils.isNonEmptyFile(localPicPath)) {
                        needUseRemote = false;
                    } else {
                        if (big) {
                            localPicPath = m.pic_big;
                        } else {
                            localPicPath = m.pic;
                        }
                    }
                    break;
                }
            }
        }

        // This stays true when no entry matched, so an unknown id returns null and still queues
        // the reset.
        if (needUseRemote) {
            buildCachePath();
        }

        return localPicPath;
    }

    public void buildCachePath() {
        // 将缓存版本号置0
        runWhenLoaded(new Runnable() {
            @Override
            public void run() {
                cacheVersion = 0;
            }
        });
    }

    @Override
    public void onLoaded(String content, String saveFilePath) {
        // Empty content or an empty path leaves the current config untouched.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(saveFilePath))
            return;

        VipAvatarConfigList list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(content, VipAvatarConfigList.class);
        } catch (Exception e) {
            // A file that fails to parse is deleted, and the previously parsed config stays in
            // use.
            FileUtils.forceDelete(saveFilePath);
            e.printStackTrace();
        }

        if (list != null) {
            vipAvatarConfig = list;
        }
    }

    private static class SingletonHolder {
        private static final VipAvatarConfigManager INSTANCE = new VipAvatarConfigManager(null);
    }
}
