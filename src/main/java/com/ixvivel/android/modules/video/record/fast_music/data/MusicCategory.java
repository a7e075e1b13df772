/*
 * Builds a music category and its tracks from one JSON object, and checks that the files they
 * point to exist on disk. Every relative pic or file path is turned into a path under
 * MusicRepository.MUSIC_RES_DIR. MusicRepository calls parse for each entry of its categories
 * array. It then uses isValid to decide whether the parsed set can be used or whether it must fall
 * back to the bundled assets.
 */
package com.ixvivel.android.modules.video.record.fast_music.data;

import app.util.CommonUtils;

import com.pribevel.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicCategory {
    public String categoryId;
    public String name;
    public String pic;

    /**
     * 图片地址
     */
    public String picUrl;
    public List<MusicItem> musics;
    /**
     * Position marker that starts at -1; MusicRepository.deliverResult sets it back to -1 on every
     * category before each delivery.
     */
    public int index = -1;

    /**
     * Returns null only for a null object. Missing string fields become empty through optString.
     * musics stays null when the key is absent and becomes an empty list when the array is empty.
     * Example: pic "cover.png" and pic "/cover.png" both give MUSIC_RES_DIR + "/cover.png".
     */
    public static MusicCategory parse(JSONObject object) {
        MusicCategory category = null;
        if (object != null) {
            category = new MusicCategory();
            category.categoryId = object.optString("category_id");
            category.name = object.optString("name");
            category.pic = object.optString("pic");
            // When pic is empty, picUrl is left null, and isValid then judges the category by that
            // null path.
            if (CommonUtils.isNotEmpty(category.pic)) {
                if (category.pic.startsWith("/")) {
                    category.picUrl = MusicRepository.MUSIC_RES_DIR + category.pic;
                } else {
                    category.picUrl = MusicRepository.MUSIC_RES_DIR + "/" + category.pic;
                }
            }
            JSONArray musicsArray = object.optJSONArray("musics");
            if (musicsArray != null) {
                category.musics = new ArrayList<>();
                for (int i = 0; i < musicsArray.length(); i++) {
                    JSONObject musicJSON = musicsArray.optJSONObject(i);
                    MusicItem item;
                    // Array entries that are not JSON objects are skipped, so the list can be
                    // shorter than the array.
                    if (musicJSON != null) {
                        item = new MusicItem();
                        item.musicId = musicJSON.optInt("music_id");
                        item.name = musicJSON.optString("name");
                        musicJSON.optInt("duration");
                        item.file = musicJSON.optString("file");
                        if (CommonUtils.isNotEmpty(item.file)) {
                            if (item.file.startsWith("/")) {
                                item.url = MusicRepository.MUSIC_RES_DIR + item.file;
                            } else {
                                item.url = MusicRepository.MUSIC_RES_DIR + "/" + item.file;
                            }
                        }
                    } else {
                        item = null;
                    }
                    if (item != null) {
                        // Each track copies its category's id so it can be traced back after it
                        // leaves the list.
                        item.categoryId = category.categoryId;
                        category.musics.add(item);
                    }
                }
            }
        }
        return category;
    }

    /**
     * The cover is checked first and ends the check at once if it fails. A category with a null or
     * empty track list passes as long as its cover file is present and non-empty.
     */
    public boolean isValid() {
        boolean valid = FileUtils.isNonEmptyFile(picUrl);
        if (!valid) {
            return false;
        }
        if (musics != null && musics.size() > 0) {
            for (MusicItem item : musics) {
                // The &= keeps checking the remaining tracks after one fails; the result is true
                // only if every track file is non-empty.
                valid &= FileUtils.isNonEmptyFile(item.url);
            }
        }
        return valid;
    }
}
