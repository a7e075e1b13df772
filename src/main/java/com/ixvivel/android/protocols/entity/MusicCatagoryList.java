/*
 * Parses a JSON object's categories array into MusicCategoryBean entries with org.json, reading
 * each element through MusicCategoryBean.fromJson(JSONObject). Parse failures are printed and
 * logged instead of thrown.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicCatagoryList implements BaseEntity {
    public List<MusicCategoryBean> models;

    /**
     * Always returns a non-null list object whose models starts empty. The array is read from the
     * key "categories", not "models", and a missing or empty array leaves models empty. Non-object
     * elements add null entries.
     */
    public static MusicCatagoryList fromJson(String jsonString) {
        MusicCatagoryList list = null;
        try {
            list = new MusicCatagoryList();
            list.models = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(jsonString);
            final JSONArray modelArray = jsonObject.optJSONArray("categories");
            if (modelArray != null && modelArray.length() > 0) {
                for (int i = 0; i < modelArray.length(); i++) {
                    MusicCategoryBean musicCategoryBean = MusicCategoryBean.fromJson(modelArray.optJSONObject(i));
                    list.models.add(musicCategoryBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Logs a fixed message with no format arguments; the exception detail appears only in
            // the printed stack trace.
            Logger.debug("MusicCatagoryList json error ", new Object[0]);
        }
        return list;
    }

    public static class MusicCategoryBean implements BaseEntity {
        public String category_id;
        public String locates;

        public static MusicCategoryBean fromJson(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns null for a null object; a missing category_id or locates becomes "" through
         * optString.
         */
        public static MusicCategoryBean fromJson(JSONObject jsonObject) {
            MusicCategoryBean musicCategoryBean = null;
            if (jsonObject != null) {
                musicCategoryBean = new MusicCategoryBean();
                musicCategoryBean.category_id = jsonObject.optString("category_id");
                musicCategoryBean.locates = jsonObject.optString("locates");
            }

            return musicCategoryBean;
        }

        /**
         * For category_id "7" and locates "en" this yields MusicCategoryBean{category_id='7',
         * locates='en'}; a null field prints as null.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("MusicCategoryBean{");
            sb.append("category_id='").append(category_id).append('\'');
            sb.append(", locates='").append(locates).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
