/*
 * Parses a JSON list of moments by hand with org.json and converts it into the UI Moment type.
 * fromJson builds the list and hands each array element to MomentBean.fromJson(JSONObject).
 * toUiMomentList then maps every non-null bean through toUIMoment, which also flattens stat_params
 * into a query string and a map and turns tag strings into Moment.Tag objects. Missing keys fall
 * back to opt* defaults rather than failing.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.modules.video.momentdetail.Moment;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentList implements BaseEntity {

    public int totalRows;
    public List<MomentBean> models;

    /**
     * Always returns a MomentList with a non-null models list. If parsing throws, the exception is
     * printed and caught and whatever was already filled in is kept, so malformed JSON yields an
     * empty models list and totalRows 0.
     */
    public static MomentList fromJson(String jsonString) {
        MomentList response = null;

        try {
            response = new MomentList();
            response.models = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.optJSONArray("models");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object array element makes optJSONObject return null, and the
                    // JSONObject overload then returns null, so models can hold null entries;
                    // toUiMomentList skips them.
                    MomentBean momentBean = MomentBean.fromJson(jsonArray.optJSONObject(i));
                    response.models.add(momentBean);
                }
            }

            response.totalRows = jsonObject.optInt("totalRows");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Returns null, not an empty list, when models is null or empty; otherwise it gives one Moment
     * per non-null bean, so three models with one null give two Moments.
     */
    public List<Moment> toUiMomentList() {
        List<Moment> uiMomentList = null;
        if(models != null && models.size() > 0) {
            uiMomentList = new ArrayList<>();
            for (MomentBean mb : models) {
                if (mb != null) {
                    uiMomentList.add(mb.toUIMoment());
                }
            }
        }
        return uiMomentList;
    }

    public static class MomentBean implements BaseEntity {

        public String v_id;
        public String video_pic;
        public String author_name;
        public String author_avatar;
        public int author_id;
        public int liked_nums;
        public int is_liked;
        public String title;
        public String video_link;
        public int width;
        public int height;
        public int view_nums;
        public long publish_time;
        public int comment_nums;
        public JSONObject stat_params;
        public List<String> tags;

        /**
         * A JSONException from malformed text is printed, and null is returned.
         */
        public static MomentBean fromJson(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns null for a null object. Missing string keys become "" and missing numeric keys 0
         * through optString, optInt and optLong; stat_params stays null unless the value is a JSON
         * object.
         */
        public static MomentBean fromJson(JSONObject jsonObject) {
            MomentBean momentBean = null;

            if (jsonObject != null) {
                momentBean = new MomentBean();

                momentBean.v_id = jsonObject.optString("v_id");
                momentBean.video_pic = jsonObject.optString("video_pic");
                momentBean.author_name = jsonObject.optString("author_name");
                momentBean.author_avatar = jsonObject.optString("author_avatar");
                momentBean.author_id = jsonObject.optInt("author_id");
                momentBean.liked_nums = jsonObject.optInt("liked_nums");
                momentBean.is_liked = jsonObject.optInt("is_liked");
                momentBean.title = jsonObject.optString("title");
                momentBean.video_link = jsonObject.optString("video_link");
                momentBean.width = jsonObject.optInt("width");
                momentBean.height = jsonObject.optInt("height");
                momentBean.view_nums = jsonObject.optInt("view_nums");
                momentBean.publish_time = jsonObject.optLong("publish_time");
                momentBean.comment_nums = jsonObject.optInt("comment_nums");
                momentBean.stat_params = jsonObject.optJSONObject("stat_params");

                // tags stays null when the key is absent; when the key is present but does not
                // hold a non-empty array, it becomes an empty list. toUITags maps both cases to
                // null.
                if (jsonObject.has("tags")) {
                    momentBean.tags = new ArrayList<>();
                    JSONArray tags = jsonObject.optJSONArray("tags");
                    if (tags != null && tags.length() > 0) {
                        for (int i = 0; i < tags.length(); i++) {
                            momentBean.tags.add(tags.optString(i));
                        }
                    }
                }
            }

            return momentBean;
        }

        /**
         * Returns null for a null or empty list, so the UI never receives an empty tag list; each
         * string becomes one Moment.Tag.
         */
        private List<Moment.Tag> toUITags(List<String> tags) {
            if(tags != null && tags.size() > 0) {
                List<Moment.Tag> uiTags = new ArrayList<>();
                for(String tag : tags) {
                    uiTags.add(new Moment.Tag(tag));
                }
                if(uiTags.size() > 0) {
                    return uiTags;
                }
            }
            return null;
        }

        /**
         * Builds key=value pairs joined by '&', URL-encoding only the values as UTF-8, in the
         * order keys() yields them; the loop leaves a trailing '&' that the final delete removes.
         * For {"src":"feed","pos":"3"} this gives src=feed&pos=3 or pos=3&src=feed; an empty
         * object gives "", and a null one gives null.
         */
        public String getStatParams() {
            if(stat_params != null) {
                StringBuilder statParams = new StringBuilder();
                Iterator<String> iter = stat_params.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = stat_params.optString(key);
                    statParams.append(key).append("=");
                    statParams.append(CommonUtils.urlEncodeWithCharset(value, "UTF-8")).append("&");
                }
                if(statParams.length() > 0) {
                    statParams.deleteCharAt(statParams.length() - 1);
                }
                return statParams.toString();
            }
            return null;
        }

        /**
         * Holds the same entries as getStatParams, but unencoded and unordered; optString turns
         * non-string values into their string form. Returns null when stat_params is null, and an
         * empty map when it has no keys.
         */
        public Map<String, String> getStatParamsMap() {
            HashMap<String, String> params = null;
            if(stat_params != null) {
                params = new HashMap<>();
                Iterator<String> iter = stat_params.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = stat_params.optString(key);
                    params.put(key, value);
                }
            }
            return params;
        }

        /**
         * Copies fields one to one into a new Moment; stat_params is exposed twice, as the encoded
         * string and as the raw map.
         */
        public Moment toUIMoment() {
            Moment uiMoment = new Moment();
            uiMoment.id = v_id;
            uiMoment.cover = video_pic;
            uiMoment.username = author_name;
            uiMoment.avatar = author_avatar;
            uiMoment.authorId = author_id;
            uiMoment.likeNum = liked_nums;
            uiMoment.likeState = is_liked;
            uiMoment.desc = title;
            uiMoment.videoUrl = video_link;
            uiMoment.w = width;
            uiMoment.h = height;
            uiMoment.watcherNum = view_nums;
            uiMoment.pubTime = publish_time;
            uiMoment.commentNum = comment_nums;
            uiMoment.stat_params = getStatParams();
            uiMoment.stat_params_map = getStatParamsMap();
            uiMoment.tags = toUITags(tags);
            return uiMoment;
        }
    }
}
