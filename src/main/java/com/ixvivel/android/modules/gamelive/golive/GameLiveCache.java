/*
 * Static helpers that persist go-live state. Shared preferences reached through CommonUtils hold
 * the title, notice, float-window flag and per-type recent-game lists as Gson JSON, while a single
 * GameEntity is written to and read from an app-private file as marshalled Parcel bytes. Read
 * helpers return null, empty or false on a missing context or key instead of throwing.
 * addRecentGame reads a list through getRecentGames, reorders it and writes it back under the same
 * key.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvivel.android.protocols.live.GameEntity;

import app.util.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameLiveCache {

    public static void saveFloatWindowPermission(Context context, boolean value) {
        CommonUtils.putPreference(context, "hasFloatWindowPermission_2", value);
    }

    /**
     * Returns null when the context is missing, when the file name is empty, or when any step
     * fails (missing file, unreadable bytes); exceptions are swallowed.
     */
    public static GameEntity readGameEntity(Context c, String fileName) {
        if (c == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        GameEntity gameInfo = null;
        if (!TextUtils.isEmpty(fileName)) {
            FileInputStream fi = null;
            try {
                fi = c.openFileInput(fileName);
                // Reads the whole private file into one buffer sized by available(), then rebuilds
                // a Parcel from those bytes.
                byte[] in = new byte[fi.available()];
                fi.read(in);
                Parcel p = Parcel.obtain();
                p.unmarshall(in, 0, in.length);
                // unmarshall leaves the read position at the end of the data, so it must be
                // rewound before readParcelable.
                p.setDataPosition(0);
                gameInfo = p.readParcelable(c.getClassLoader());
                fi.close();
                p.recycle();
            }
            catch (Exception e) {
                // 读取失败时返回 null
            } finally {
                try {
                    if (fi != null) {
                        fi.close();
                    }
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
        }
        return gameInfo;
    }

    public static String getLiveTitle(Context context) {
        return getStringPref(context, "sp_live_title_mobile_2");
    }

    private static String getStringPref(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // A missing key yields the empty-string default, while a null context or empty key yields
        // null, so callers see two different empty values.
        return (String) CommonUtils.getPreference(context, key, "");
    }

    public static void setLiveTitle(Context context, String liveTitle) {
        CommonUtils.putPreference(context, "sp_live_title_mobile_2", liveTitle);
    }

    private static boolean getBooleanPref(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        return (boolean) CommonUtils.getPreference(context, key, false);
    }

    /**
     * 获取最近添加
     */
    public static List<GameEntity> getRecentGames(Context context, String type) {
        // Each content type gets its own key: for example, type mobile reads
        // sp_recent_game_entity_2_mobile.
        String json = (String) CommonUtils.getPreference(context, "sp_recent_game_entity_2_" + type, ""); //数据是json数据
        return CommonUtils.fromJsonList(json, new TypeToken<List<GameEntity>>() {
        }.getType());
    }

    public static boolean isPushAutoRead(Context context) {
        return getBooleanPref(context, "sp_push_user_auto_read");
    }

    public static boolean hasFloatWindowPermission(Context context) {
        return getBooleanPref(context, "hasFloatWindowPermission_2");
    }

    public static String getLiveNotice(Context context) {
        return getStringPref(context, "sp_live_notice");
    }

    /**
     * Overwrites the file (MODE_PRIVATE) with the marshalled Parcel that holds the entity;
     * failures are only printed, so callers get no signal.
     */
    public static void writeGameEntity(Context c, String fileName, GameEntity game) {
        if (c == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        FileOutputStream fo = null;
        BufferedOutputStream bufo = null;
        try {
            fo = c.openFileOutput(fileName, Context.MODE_PRIVATE);
            bufo = new BufferedOutputStream(fo);
            Parcel p = Parcel.obtain();
            p.writeParcelable(game, 0);
            byte[] out = p.marshall();
            bufo.write(out);
            bufo.flush();
            bufo.close();
            fo.flush();
            fo.close();
            p.recycle();
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
                if (bufo != null) {
                    bufo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static GameEntity getLastGame(Context context) {
        // Reads back what writeGameEntity stores under this same fixed file name.
        return readGameEntity(context, "key_game_mobile_2");
    }

    /**
     * 添加最近
     */
    public static void addRecentGame(Context context, String type, GameEntity game) {
        if (game == null) {
            return;
        }

        // A null list from the stored JSON is treated as an empty one.
        List<GameEntity> gameList = getRecentGames(context, type);
        if (gameList == null) {
            gameList = new ArrayList<>();
        }

        // Removing an equal entry first moves a game that is already present to the front instead
        // of duplicating it; this relies on GameEntity equality.
        gameList.remove(game);
        // With four entries the last one is dropped, so lists written here stay at four at most.
        // Example: [A,B,C,D] plus E gives [E,A,B,C], while [A,B,C,D] plus C gives [C,A,B,D].
        if (gameList.size() > 3) {
            gameList.remove(gameList.size() - 1); // 移除最后一个
        }
        gameList.add(0, game);
        if (gameList.size() > 0) {
            CommonUtils.putPreference(context, "sp_recent_game_entity_2_" + type, new Gson().toJson(gameList));
        }
    }
}
