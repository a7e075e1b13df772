/*
 * Tracks in one JSON file in app storage which room ids were recorded on the current local date,
 * so canAutoSpeak can refuse a room already recorded today. recordRoom reads the stored
 * QuickSpeakStore, appends the id when the stored date is today, and otherwise starts a fresh list
 * dated today before writing the whole object back. Any failure while recording blanks the file,
 * which canAutoSpeak reads as nothing recorded.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.common.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Keeps the ids of rooms recorded today in a file, reset when the day changes.
public class QuickSpeakRoomRecord {

    /**
     * Ids of 0 or below are ignored. The same id recorded twice in one day is stored twice,
     * because there is no duplicate check.
     */
    public static void recordRoom(int roomId) {
        if (roomId <= 0) {
            return;
        }
        try {
            String storeContent = FileUtils.readText(getStorePath());
            Gson gson = new Gson();
            // Empty content starts a new store: recording 42 writes today's date with roomIds
            // [42].
            if (TextUtils.isEmpty(storeContent)) {
                QuickSpeakStore store = new QuickSpeakStore();
                store.today = getToday();
                store.roomIds = new ArrayList<>();
                store.roomIds.add(roomId);
                String storeString = gson.toJson(store);
                FileUtils.writeText(getStorePath(), false, storeString);
            }
            else {
                QuickSpeakStore store = gson.fromJson(storeContent, QuickSpeakStore.class);
                if (store != null) {
                    // For a store dated today, the id is appended, or a new list is made when the
                    // stored one is null or empty.
                    if (!TextUtils.isEmpty(store.today)
                            && store.today.equals(getToday())) {
                        if (store.roomIds != null && store.roomIds.size() > 0) {
                            store.roomIds.add(roomId);
                            String storeString = gson.toJson(store);
                            FileUtils.writeText(getStorePath(), false, storeString);
                        }
                        else {
                            store.roomIds = new ArrayList<>();
                            store.roomIds.add(roomId);
                            String storeString = gson.toJson(store);
                            FileUtils.writeText(getStorePath(), false, storeString);
                        }
                    }
                    else {
                        // A store dated another day is reset, which drops the earlier day's ids.
                        store.today = getToday();
                        store.roomIds = new ArrayList<>();
                        store.roomIds.add(roomId);
                        String storeString = gson.toJson(store);
                        FileUtils.writeText(getStorePath(), false, storeString);
                    }
                }
                else {
                    // Parsing can yield null, and that case also starts a new store dated today.
                    store = new QuickSpeakStore();
                    store.today = getToday();
                    store.roomIds = new ArrayList<>();
                    store.roomIds.add(roomId);
                    String storeString = gson.toJson(store);
                    FileUtils.writeText(getStorePath(), false, storeString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure, including malformed JSON, the file is overwritten with empty text
            // so the next call starts fresh instead of failing on the same content.
            try {
                FileUtils.writeText(getStorePath(), false, "");
            } catch (Exception writeError) {
                writeError.printStackTrace();
            }
        }
    }

    /**
     * Returns false only for an invalid id or for an id found in a store dated today. Empty
     * content, unparsable JSON, a store from another day or an empty id list all return true. For
     * example, with today's store [7, 42], room 42 gives false and room 8 gives true.
     */
    public static boolean canAutoSpeak(int roomId) {
        if (roomId <= 0) {
            return false;
        }
        String storeContent = FileUtils.readText(getStorePath());
        if (TextUtils.isEmpty(storeContent)) {
            return true;
        }
        Gson gson = new Gson();
        QuickSpeakStore store;
        try {
            store = gson.fromJson(storeContent, QuickSpeakStore.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return true;
        }
        if (store != null && !TextUtils.isEmpty(store.today)
                && store.today.equals(getToday())
                && store.roomIds != null && store.roomIds.size() > 0) {
            for (int id : store.roomIds) {
                if (roomId == id) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * SimpleDateFormat uses the device's default time zone, so "today" changes at local midnight.
     */
    private static String getToday() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return formatter.format(new Date());
    }

    /**
     * Returns null when no application context or files directory is available; otherwise the path
     * is auto_quick_speak.txt appended to the app files path.
     */
    private static String getStorePath() {
        Context context = AppInitHelper.getContext();
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        StringBuilder pathBuilder = new StringBuilder();
        return AppUtils.appendFilesPath(context, pathBuilder, "/auto_quick_speak.txt");
    }
}
