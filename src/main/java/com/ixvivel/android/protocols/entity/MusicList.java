/*
 * Parses a music list response with org.json into MusicBean objects and converts them into
 * MusicEntity objects for display. MusicList.fromJson reads the "music" array and passes each
 * element to MusicBean.fromJson, collecting the results in models. toUiMusicList then maps each
 * non-null bean through toUIMusic. Parse errors are printed instead of thrown, so callers get a
 * partial or empty result rather than an exception.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.database.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicList implements BaseEntity {

    /**
     * Can hold null entries when an array element is not a JSON object; toUiMusicList skips them.
     */
    public List<MusicBean> models;

    public static class MusicBean implements BaseEntity {
        public int music_id;          //音乐id
        public int duration;          //	时长
        public String name;   //音乐名字
        public String res_url;   //音乐链接
        public String category_id;    //音乐类型id
        public int sort;              //	排序
        public int use_nums;           //	使用数量

        /**
         * Returns null for a null object. Otherwise missing keys fall back to org.json defaults, 0
         * for the int fields and an empty string for text, so a bean is always produced.
         */
        public static MusicBean fromJson(JSONObject json) {
            MusicBean musicBean = null;
            if (json != null) {
                musicBean = new MusicBean();
                musicBean.music_id = json.optInt("music_id");
                musicBean.duration = json.optInt("duration");
                musicBean.name = json.optString("name");
                musicBean.res_url = json.optString("res_url");
                musicBean.category_id = json.optString("category_id");
                musicBean.sort = json.optInt("sort");
                musicBean.use_nums = json.optInt("use_nums");
            }
            return musicBean;
        }

        /**
         * Returns null when the string is not valid JSON, because the exception is caught and
         * printed.
         */
        public static MusicBean fromJson(String value) {
            MusicBean musicBean = null;
            try {
                JSONObject json = new JSONObject(value);
                musicBean = fromJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return musicBean;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("MusicBean{");
            sb.append("music_id='").append(music_id).append('\'');
            sb.append(", duration=").append(duration);
            sb.append(", name='").append(name).append('\'');
            sb.append(", res_url='").append(res_url).append('\'');
            sb.append(", category_id='").append(category_id).append('\'');
            sb.append(", sort=").append(sort);
            sb.append(", use_nums=").append(use_nums);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Arguments follow the MusicEntity constructor order: id, name, duration, url, category.
         */
        public MusicEntity toUIMusic() {
            return new MusicEntity(music_id, name, duration, res_url, category_id);
        }

    }


    /**
     * The list and its models are created before parsing, so malformed JSON still yields a
     * MusicList with an empty models list rather than null.
     */
    public static MusicList fromJson(String value) {
        MusicList musicList = null;
        try {
            musicList = new MusicList();
            musicList.models = new ArrayList<>();
            JSONObject jo = new JSONObject(value);
            JSONArray array = jo.optJSONArray("music");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    MusicBean bean = MusicBean.fromJson(json);
                    musicList.models.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicList;
    }

    /**
     * Returns null, not an empty list, when models is null or empty; a models list holding only
     * null beans gives an empty list.
     */
    public List<MusicEntity> toUiMusicList(){
        List<MusicEntity> uiMusicList = null;
        if (models != null && models.size() > 0) {
            uiMusicList = new ArrayList<>();
            for (MusicBean musicBean : models) {
                if (musicBean != null) {
                    uiMusicList.add(musicBean.toUIMusic());
                }
            }
        }
        return uiMusicList;
    }
}
