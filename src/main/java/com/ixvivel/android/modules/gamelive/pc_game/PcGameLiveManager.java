/*
 * Keeps one saved start-live record, a StartLiveEntity plus its StartLiveParams, as two Gson JSON
 * strings in the live-push preferences. The public methods hand their work to the IO thread pool.
 * The private synchronized helpers, which lock the single shared instance, do the actual
 * preference reads and writes, so a write, a clear and a single read never overlap. loadAsync
 * reads both values in the background and delivers them to its callback on the main looper.
 * Clearing stores empty strings, which the readers treat as no record.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.prefs.PrefsProvider;
import app.download.ThreadPools;
import app.util.CommonUtils;

import com.google.gson.Gson;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

/**
 * PC游戏直播管理
 */
public class PcGameLiveManager {

    private PcGameLiveManager(){}
    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and class loading
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static final PcGameLiveManager INSTANCE = new PcGameLiveManager();
    }
    public static PcGameLiveManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 异步写入一条记录（持久化）
     */
    public void saveAsync(final StartLiveEntity entity, final StartLiveParams params) {
        // A null entity means forget the record, so params is ignored in that case. A null params
        // with a non-null entity is still written: Gson turns it into the text "null", which
        // readParams parses back to null.
        if (entity != null) {
            ThreadPools.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    writeCache(entity, params);
                }
            });
        } else {
            // 如果数据为空，就清除保存的数据
            clearAsync();
        }
    }

    /**
     * 异步清除记录
     */
    public void clearAsync() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                clearCache();
            }
        });
    }

    /**
     * 异步读取记录
     */
    public void loadAsync(final PcGameLiveCallback callback) {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                final StartLiveEntity entity = readEntity();
                final StartLiveParams params = readParams();
                // The read still runs when callback is null; its result is just dropped. Posting
                // to the main looper lets the callback touch views.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(entity, params);
                        }
                    });
                }
            }
        });
    }

    public interface PcGameLiveCallback {
        void onLoaded(StartLiveEntity entity, StartLiveParams params);
    }

    private synchronized void writeCache(StartLiveEntity entity, StartLiveParams params) {
        // Without an application context, nothing is written and no error is reported.
        Context context = AppInitHelper.getContext();
        if (context != null) {
            String entityJson = new Gson().toJson(entity);
            PrefsProvider.getLivePushPrefs().putPreference(context, "KEY_GAME_LIVE_START_ENTITY", entityJson);
            String paramsJson = new Gson().toJson(params);
            PrefsProvider.getLivePushPrefs().putPreference(context, "KEY_GAME_LIVE_START_PARAMS", paramsJson);
        }
    }

    private synchronized void clearCache() {
        Context context = AppInitHelper.getContext();
        if (context != null) {
            // Empty strings are stored rather than the keys removed. Both readers skip empty text
            // and return null.
            PrefsProvider.getLivePushPrefs().putPreference(context, "KEY_GAME_LIVE_START_ENTITY", "");
            PrefsProvider.getLivePushPrefs().putPreference(context, "KEY_GAME_LIVE_START_PARAMS", "");
        }
    }

    private synchronized StartLiveEntity readEntity() {
        StartLiveEntity entity = null;
        Context context = AppInitHelper.getContext();
        if (context != null) {
            // A missing key yields the default "", so the result stays null.
            String entityJson = (String) PrefsProvider.getLivePushPrefs().getPreference(context, "KEY_GAME_LIVE_START_ENTITY", "");
            if (CommonUtils.isNotEmpty(entityJson)) {
                try {
                    entity = new Gson().fromJson(entityJson, StartLiveEntity.class);
                } catch (Exception e) {
                    entity = null;
                    e.printStackTrace();
                }
            }
        }
        return entity;
    }

    private synchronized StartLiveParams readParams() {
        StartLiveParams params = null;
        Context context = AppInitHelper.getContext();
        if (context != null) {
            String paramsJson = (String) PrefsProvider.getLivePushPrefs().getPreference(context, "KEY_GAME_LIVE_START_PARAMS", "");
            if (CommonUtils.isNotEmpty(paramsJson)) {
                try {
                    params = new Gson().fromJson(paramsJson, StartLiveParams.class);
                } catch (Exception e) {
                    params = null;
                    e.printStackTrace();
                }
            }
        }
        return params;
    }
}
