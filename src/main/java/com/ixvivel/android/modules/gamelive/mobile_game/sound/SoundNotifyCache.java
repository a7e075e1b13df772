/*
 * Remembers, per user id, when a follow or gift alert last played, so repeat alerts can be
 * suppressed, and mirrors both maps to two files in the app's files directory. load reads the
 * files on the IO pool; until it finishes, saveCache refuses to write, and each record call then
 * tries a save that runs at most once a minute.
 */
package com.ixvivel.android.modules.gamelive.mobile_game.sound;

import android.content.Context;

import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.download.ThreadPools;

import java.util.HashMap;

public class SoundNotifyCache {
    private HashMap<Integer, Long> giftTimes = new HashMap<>();
    private HashMap<Integer, Long> followTimes = new HashMap<>();
    /**
     * The background load sets this even when no files exist, and that is what allows saving.
     */
    private boolean loaded = false;
    private volatile boolean saving = false;
    private long lastSaveTime = 0;

    private SoundNotifyCache(){}

    static class InstanceHolder {
        static final SoundNotifyCache INSTANCE = new SoundNotifyCache();
    }

    private void saveCache() {
        //如果没有加载完就不要保存
        if (!loaded || saving) {
            return;
        }
        // For example, a record 40 seconds after the last save writes nothing; the change waits
        // for a later record or forceSave.
        if (System.currentTimeMillis() - lastSaveTime < 60 * 1000) return;
        saving = true;
        // Copies are written so that the IO thread never reads the maps while callers keep adding
        // to them.
        final HashMap<Integer, Long> giftSnapshot = new HashMap<>(giftTimes);
        final HashMap<Integer, Long> followSnapshot = new HashMap<>(followTimes);
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context =  AppInitHelper.getContext();
                if (context != null && context.getFilesDir() != null) {
                    FileUtils.writeObject(context.getFilesDir().getAbsolutePath()
                            + "/SoundNotifyGiftCache.file", giftSnapshot);
                    FileUtils.writeObject(context.getFilesDir().getAbsolutePath()
                            + "/SoundNotifyFollowCache.file", followSnapshot);
                }
                // Reset even when no context was available, so the next save is throttled as
                // usual.
                lastSaveTime = System.currentTimeMillis();
                saving = false;
            }
        });
    }

    public void recordGiftSound(int userId) {
        giftTimes.put(userId, System.currentTimeMillis());
        saveCache();
    }

    public void forceSave() {
        // Zeroing the timestamp skips the one-minute wait, but a pending load or an unfinished
        // save still cancels this save.
        lastSaveTime = 0;
        saveCache();
    }

    public void load() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppInitHelper.getContext();
                if (context != null && context.getFilesDir() != null) {
                    HashMap<Integer, Long> giftMap = (HashMap<Integer, Long>) FileUtils.readObject(context
                            .getFilesDir().getAbsolutePath() + "/SoundNotifyGiftCache.file");
                    if (giftMap != null) {
                        // A stored map replaces the in-memory one rather than merging with it.
                        giftTimes = giftMap;
                    }
                    HashMap<Integer, Long> followMap = (HashMap<Integer, Long>) FileUtils.readObject(context
                            .getFilesDir().getAbsolutePath() + "/SoundNotifyFollowCache.file");
                    if (followMap != null) {
                        followTimes = followMap;
                    }
                }
                loaded = true;
            }
        });

    }

    public boolean shouldNotifyFollow(int userId) {
        Long ts = followTimes.get(userId);
        // For example, a follow recorded 23 hours ago still blocks a new alert; after 24 hours one
        // is allowed again.
        return ts == null || System.currentTimeMillis() - ts > 24 * 60 * 60 * 1000; //24 hours
    }

    public boolean shouldNotifyGift(int userId) {
        Long ts = giftTimes.get(userId);
        return ts == null || System.currentTimeMillis() - ts > 30 * 1000; //30s
    }

    public void recordFollow(int userId) {
        followTimes.put(userId, System.currentTimeMillis());
        saveCache();
    }


}
