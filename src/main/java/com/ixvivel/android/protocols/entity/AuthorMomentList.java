/*
 * Parses an author-and-video listing from JSON and turns its videos into UI Moment objects.
 * fromJson(String) builds the outer object with org.json, hands the authors array to Gson as a
 * List<UserEntity>, and parses each video object through MomentBean.fromJson(JSONObject).
 * toUiMomentList then maps each non-null MomentBean through toUIMoment, which copies fields one to
 * one, flattens stat_params into both a URL query string and a map, and wraps tags as Moment.Tag
 * objects. Parse errors are printed and swallowed, so callers receive partial data rather than an
 * exception.
 */
package com.ixvivel.android.protocols.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.entity.UserEntity;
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

public class AuthorMomentList implements BaseEntity {

    public int all_author_num;

    public List<UserEntity> authors;
    public List<MomentBean> videos;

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

        /**
         * Kept as the raw JSON object; getStatParams and getStatParamsMap read it back in two
         * different shapes.
         */
        public JSONObject stat_params;
        public List<String> tags;

        /**
         * Returns null when the text is not valid JSON, because the JSONException is printed and
         * swallowed here.
         */
        public static MomentBean fromJson(String json) {

            try {
                JSONObject jsonObject = new JSONObject(json);

                return fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Returns null only for a null object; otherwise every field is read with opt getters, so
         * a missing key becomes an empty string, 0 or null instead of throwing.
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
                // tags stays null when the key is absent, but becomes an empty list when the key
                // exists with a null, non-array or empty value.
                if (jsonObject.has("tags")) {
                    momentBean.tags = new ArrayList<>();
                    JSONArray ja = jsonObject.optJSONArray("tags");
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            // Non-string elements are stored as their string form.
                            momentBean.tags.add(ja.optString(i));
                        }
                    }
                }
            }

            return momentBean;
        }

        /**
         * The tag conversion can leave m.tags null, and both stat_params views are null when
         * stat_params is null.
         */
        public Moment toUIMoment() {

            Moment m = new Moment();

            m.id = this.v_id;
            m.cover = this.video_pic;
            m.username = this.author_name;
            m.avatar = this.author_avatar;
            m.authorId = this.author_id;
            m.likeNum = this.liked_nums;
            m.likeState = this.is_liked;
            m.desc = this.title;
            m.videoUrl = this.video_link;
            m.w = this.width;
            m.h = this.height;
            m.watcherNum = this.view_nums;
            m.pubTime = this.publish_time;
            m.commentNum = this.comment_nums;

            m.stat_params = getStatParams();
            m.stat_params_map = getStatParamsMap();
            m.tags = toUITags(this.tags);

            return m;
        }

        /**
         * Returns null rather than an empty list when the source is null or empty, so Moment.tags
         * is never an empty list from this path.
         */
        private List<Moment.Tag> toUITags(List<String> tags) {
            if (tags != null && tags.size() > 0) {
                List<Moment.Tag> tagEntityList = new ArrayList<>();
                for (String value : tags) {
                    Moment.Tag tag = new Moment.Tag(value);
                    tagEntityList.add(tag);
                }
                if (tagEntityList.size() > 0) {
                    return tagEntityList;
                }
            }

            return null;
        }

        /**
         * Joins key=value pairs with '&', URL-encoding only the values as UTF-8; e.g.
         * {"src":"home","pos":"2"} gives src=home&pos=2 in the order the JSONObject yields its
         * keys. Returns null when stat_params is null and "" when it has no keys.
         */
        public String getStatParams() {
            if (stat_params != null) {
                StringBuilder params = new StringBuilder();
                Iterator<String> iterator = stat_params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = stat_params.optString(key);
                    params.append(key).append("=").append(CommonUtils.urlEncodeWithCharset(value, "UTF-8"))
                            .append("&");
                }
                // Drops the '&' added after the last pair; skipped for an empty object so an empty
                // string comes back.
                if (params.length() > 0) {
                    params.deleteCharAt(params.length() - 1);
                }
                return params.toString();
            }

            return null;
        }

        /**
         * Same keys as getStatParams but with raw, unencoded values; optString turns numbers or
         * nested objects into their string form.
         */
        public Map<String, String> getStatParamsMap() {
            if (stat_params != null) {
                Map<String, String> map = new HashMap<>();
                Iterator<String> iterator = stat_params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = stat_params.optString(key);
                    map.put(key, value);
                }
                return map;
            }

            return null;
        }
    }

    /**
     * Returns null, not an empty list, when videos is null or empty.
     */
    public List<Moment> toUiMomentList() {

        if (videos != null && videos.size() > 0) {

            List<Moment> list = new ArrayList<>();

            for (MomentBean momentBean : videos) {

                // fromJson adds null beans for array entries that are not JSON objects; they are
                // skipped here.
                if (momentBean != null) {
                    list.add(momentBean.toUIMoment());
                }

            }

            return list;
        }

        return null;
    }

    /**
     * Returns a non-null object whose authors and videos lists are created up front, so a
     * malformed string yields empty lists and all_author_num 0 rather than null.
     */
    public static AuthorMomentList fromJson(String json) {

        AuthorMomentList authorMomentList = null;

        try {
            authorMomentList = new AuthorMomentList();
            authorMomentList.authors = new ArrayList<>();
            authorMomentList.videos = new ArrayList<>();

            // 全局
            JSONObject jsonObject = new JSONObject(json);

            authorMomentList.all_author_num = jsonObject.optInt("all_author_num");

            // authors
            JSONArray jAuthors = jsonObject.optJSONArray("authors");

            List<UserEntity> userEntityList = null;

            if (jAuthors != null) {

                try {
                    // Authors go through Gson by re-serialising the array to a string; a Gson
                    // failure is printed and leaves the authors list empty while videos are still
                    // parsed.
                    userEntityList = new Gson().fromJson(jAuthors.toString(), new TypeToken<List<UserEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (userEntityList != null && userEntityList.size() > 0) {
                authorMomentList.authors.addAll(userEntityList);
            }

            JSONArray videos = jsonObject.optJSONArray("videos");
            if (videos != null && videos.length() > 0) {

                for (int i = 0; i < videos.length(); i++) {
                    JSONObject jsonObject1 = videos.optJSONObject(i);
                    // Adds null for an entry that is not a JSON object; toUiMomentList skips
                    // these.
                    authorMomentList.videos.add(MomentBean.fromJson(jsonObject1));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return authorMomentList;
    }
}
