/*
 * Keeps one process-wide map of StartLiveParamsV2 objects under the keys "game" and "show". The
 * map is filled from per-user JSON files in the app files directory and from the server through
 * LiveRoomProtocol.loadDefinitionList. A server result replaces the map entry, goes to the
 * optional callback, and is then written back to its file on the IO pool, where the file loaders
 * read it on a later start. Server loads asked for before ready is true are folded into
 * pendingTask by chainPending instead of running at once. The two paths and lastLoadTime are
 * shared by both kinds and reset by clear.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.session.UserSession;
import app.log.Logger;
import app.download.ThreadPools;

import java.util.HashMap;

public class StartLiveParamsCache {
    private static final String TAG = "com.ixvivel.android.modules.gamelive.golive.x";
    /**
     * 10 * 60 * 1000 = 600000 ms, so loadFromServer refreshes at most once every ten minutes.
     */
    private static final long LOAD_INTERVAL = 10 * 60 * 1000;

    /**
     * Both paths embed the user id read when initFilePaths ran. They stay null when no context or
     * files directory is available; the file loaders then skip, and the save task writes nothing.
     */
    String gameFilePath, showFilePath;
    /**
     * A plain HashMap written by the server callbacks and by the file loaders. Only "game" and
     * "show" are ever put here.
     */
    HashMap<String, StartLiveParamsV2> paramsCache = new HashMap<>();
    /**
     * When false, both server-load methods queue their work in pendingTask instead of running it.
     */
    boolean ready = false;
    /**
     * Holds all queued server loads as a single Runnable; null means nothing is waiting.
     */
    Runnable pendingTask = null;

    private LiveRoomProtocol protocol;
    /**
     * Start time in ms of the last server load from either load method. It is 0 at first and after
     * clear, so the interval check then passes at once.
     */
    private long lastLoadTime;

    /**
     * Clears the new map, resolves the file paths, then hands a ResumeTask for this instance to
     * the IO pool, so the constructor returns without waiting for that task.
     */
    StartLiveParamsCache() {
        Logger.debug(TAG, "StartLiveParamsV2Manager()", null);
        paramsCache.clear();
        protocol = new LiveRoomProtocol();
        initFilePaths();
        Logger.debug(TAG, "loadFromFile", null);
        ThreadPools.getIoPool().execute(new ResumeTask(this));
    }

    /**
     * The holder class builds the instance, so the constructor and its IO task run only on the
     * first call.
     */
    public static StartLiveParamsCache getInstance() {
        return StartLiveParamsCache.InstanceHolder.instance;
    }

    /**
     * Reads showFilePath, parses it with Gson, and on success stores the result under "show". A
     * file that fails to parse is deleted so later loads do not hit it again. Gson returns null
     * for empty input, which leaves the map unchanged.
     */
    void loadShowParamsFromFile() {
        // The path is rebuilt here after clear nulled it, or when no context was available
        // earlier.
        if (showFilePath == null) {
            initFilePaths();
        }
        String path = showFilePath;
        if (path != null) {
            String json = FileUtils.readString(path);
            StartLiveParamsV2 params;
            try {
                params = new Gson().fromJson(json, StartLiveParamsV2.class);
            } catch (Exception e) {
                FileUtils.deleteFile(showFilePath);
                e.printStackTrace();
                params = null;
            }
            if (params != null) {
                paramsCache.put("show", params);
                Logger.debug(TAG, "loadFromFile -> SHOW_KEY", null);
            } else {
                Logger.debug(TAG, "loadFromFile  null", null);
            }
        }
    }

    /**
     * Each name has the form filesDir + "/StartLiveParamsV2" + kind + "_" + userId + ".txt", so
     * each user gets separate files. With no context the old values are kept.
     */
    void initFilePaths() {
        Context context = AppHelper.AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null) {
            gameFilePath = context.getFilesDir().getAbsolutePath() + "/StartLiveParamsV2game_" + UserSession.getUserId() + ".txt";
            showFilePath = context.getFilesDir().getAbsolutePath() + "/StartLiveParamsV2show_" + UserSession.getUserId() + ".txt";
        }
    }

    /**
     * Until ready is true requests are chained in pendingTask, and a later call runs after the
     * earlier pending ones.
     */
    public void loadFromServer() {
        Logger.println(3, TAG, "loadFromServer()->1", null);
        Runnable runnable = new Runnable() {
            public void run() {
                // The interval is checked when the task runs, not when it is queued. So two queued
                // calls load only once: the first sets lastLoadTime, and the second then sees a
                // gap under 600000 ms.
                if (System.currentTimeMillis() - lastLoadTime >= LOAD_INTERVAL) {
                    Logger.debug(TAG, "loadFromServer()->2", null);
                    // Null callbacks, so these results only refresh the map and the files.
                    loadGameParams((StartLiveParamsManager.StartLiveParamsCallback) null);
                    loadShowParams((StartLiveParamsManager.StartLiveParamsCallback) null);
                    // This is set right after the requests are sent, before any reply arrives, so
                    // a load that later fails still holds off the next one for ten minutes.
                    lastLoadTime = System.currentTimeMillis();
                }
            }
        };
        if (ready) {
            runnable.run();
        } else {
            pendingTask = chainPending(runnable);
        }
    }

    /**
     * Same steps as loadShowParamsFromFile, using gameFilePath and the "game" key.
     */
    void loadGameParamsFromFile() {
        if (gameFilePath == null) {
            initFilePaths();
        }
        String path = gameFilePath;
        if (path != null) {
            String json = FileUtils.readString(path);
            StartLiveParamsV2 params;
            try {
                params = new Gson().fromJson(json, StartLiveParamsV2.class);
            } catch (Exception e) {
                FileUtils.deleteFile(gameFilePath);
                e.printStackTrace();
                params = null;
            }
            if (params != null) {
                paramsCache.put("game", params);
                Logger.debug(TAG, "loadFromFile -> GAME_KEY", null);
            } else {
                Logger.debug(TAG, "loadFromFile  null", null);
            }
        }
    }

    /**
     * Requests kind 1 from the protocol. A non-null result goes into the map, then to the
     * callback, then to disk. A null result reaches the callback as onFail with a null entity, and
     * a failure passes its entity on.
     */
    public void loadShowParams(StartLiveParamsManager.StartLiveParamsCallback callback) {
        Logger.debug("x", "loadShowStartLiveParamsV2()", null);
        protocol.loadDefinitionList(1, 1, new LiveRoomProtocol.DefinitionListCallback() {
            @Override
            public void onSuccess(StartLiveParamsV2 result) {
                if (result != null) {
                    paramsCache.put("show", result);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                    // Rebuilt here because clear may have nulled the path between the request and
                    // its reply.
                    if (showFilePath == null) {
                        initFilePaths();
                    }

                    saveParamsToFile(result, showFilePath);
                } else if (callback != null) {
                    callback.onFail((FailEntity) null);
                }
            }

            @Override
            public void onFail(FailEntity entity) {
                if (callback != null) {
                    callback.onFail(entity);
                }
            }
        });
    }

    /**
     * Same as loadShowParams, with kind 2, the "game" key and gameFilePath.
     */
    public void loadGameParams(StartLiveParamsManager.StartLiveParamsCallback callback) {
        Logger.debug("x", "loadGameStartLiveParamsV2()", null);
        protocol.loadDefinitionList(2, 1, new LiveRoomProtocol.DefinitionListCallback() {
            @Override
            public void onSuccess(StartLiveParamsV2 result) {
                if (result != null) {
                    paramsCache.put("game", result);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                    if (gameFilePath == null) {
                        initFilePaths();
                    }

                    saveParamsToFile(result, gameFilePath);
                } else if (callback != null) {
                    callback.onFail((FailEntity) null);
                }
            }

            @Override
            public void onFail(FailEntity entity) {
                if (callback != null) {
                    callback.onFail(entity);
                }
            }
        });
    }

    /**
     * Serialises on the IO pool, so the calling thread does not wait on disk. A null path or
     * params skips the write, and write errors are only printed.
     */
    private void saveParamsToFile(StartLiveParamsV2 params, String path) {
        Logger.debug("x", "saveParamsToFile()", (Object) null);
        ThreadPools.getIoPool().execute(new Runnable() {
            public void run() {
                if (path != null && params != null) {
                    try {
                        String jsonString = new Gson().toJson(params);
                        FileUtils.writeBytes(path, jsonString.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Bypasses the ten-minute check but still resets it, so a following loadFromServer within ten
     * minutes does nothing.
     */
    public void loadFromServerImmediately(final boolean isGameLive, final StartLiveParamsManager.StartLiveParamsCallback callback) {
        Logger.println(3, "com.ixvivel.android.modules.gamelive.golive.x", "loadFromServerImmediately() isGameLive:" + isGameLive, (Object) null);
        Runnable runnable = new Runnable() {
            public void run() {
                if (isGameLive) {
                    loadGameParams(callback);
                } else {
                    loadShowParams(callback);
                }

                lastLoadTime = System.currentTimeMillis();
            }
        };
        if (ready) {
            runnable.run();
        } else {
            pendingTask = chainPending(runnable);
        }

    }

    /**
     * Wraps the current pendingTask and next into one Runnable that runs them in that order. With
     * nothing pending, next is returned as is. Example: queuing A and then B leaves a pendingTask
     * that runs A, then B.
     */
    private Runnable chainPending(final Runnable next) {
        final Runnable previous = pendingTask;
        if (previous == null) {
            return next;
        }
        return new Runnable() {
            public void run() {
                previous.run();
                next.run();
            }
        };
    }

    /**
     * Nulled paths are rebuilt with the current user id on next use, and a zero lastLoadTime lets
     * the next loadFromServer go straight to the server.
     */
    public void clear() {
        if (paramsCache != null) {
            paramsCache.clear();
        }

        gameFilePath = null;
        showFilePath = null;
        lastLoadTime = 0L;
    }

    /**
     * The key is "game" or "show". The result is null until that kind has been loaded from file or
     * server, and again after clear.
     */
    public StartLiveParamsV2 getParams(String key) {
        return paramsCache.get(key);
    }

    /**
     * The JVM builds instance once, when this class is first used, which happens in getInstance.
     */
    static class InstanceHolder {
        static final StartLiveParamsCache instance = new StartLiveParamsCache();
    }
}
