/*
 * Fetches music categories and paged music lists from the short-video server. Each request reports
 * to the callback passed in; when that callback is null, it posts an EventWrapper or fail event
 * with a fixed id instead, and the private notify helpers make that choice for failures. A
 * non-empty category response is also cached as raw JSON in the moment preferences, using the
 * Context given to the constructor.
 */
package com.ixvivel.android.protocols;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PrefsProvider;
import app.util.common.AppUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.database.entity.MusicEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.MusicCatagoryList;
import com.ixvivel.android.protocols.entity.MusicList;

import java.util.List;

public class MusicProtocol extends BaseProtocol {

    /**
     * Held only to write the category cache into preferences.
     */
    private Context mContext;

    public MusicProtocol(Context context) {
        mContext = context;
    }

    public void getCategories(final CategoryCallback callback) {
        final String baseUrl = DispatcherUrls.getShortVideoSvrUrl();
        // A missing base URL always goes to fail event 41961, even when a callback was given, so
        // the callback hears nothing in that case.
        if (TextUtils.isEmpty(baseUrl)) {
            postFailEvent(41961, new FailEntity(-1, ""));
            return;
        }

        String url = AppUtils.concatTwo(baseUrl, "/nonolive/videocontent/music/allcategory");

        // Null is passed as the parameter map, so only what the helper itself adds is sent.
        getWithCommonParams(url, null, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                String body = resultEntity.getBody();
                List<MusicCatagoryList.MusicCategoryBean> models = MusicCatagoryList.fromJson(body).models;
                // Only a non-empty list overwrites the cached category JSON, so an empty reply
                // keeps the previously cached body.
                if (models != null && models.size() > 0) {
                    PrefsProvider.getMomentPrefs().putString(mContext, "music_catagory_list", body);
                }

                // The callback takes priority; without one, event 41962 carries the same list.
                if (callback != null) {
                    callback.onSuccess(models);
                } else {
                    postEvent(new EventWrapper(41962, models));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                notifyCategoryFailure(failEntity, callback);
            }
        });
    }

    /**
     * Routes a category failure to the callback, or to fail event 41961 when there is none.
     */
    private void notifyCategoryFailure(FailEntity failEntity, CategoryCallback callback) {
        if (callback != null) {
            callback.onError(failEntity);
        } else {
            postFailEvent(41961, failEntity);
        }
    }

    public void getMusicList(String categoryId, final int page, final int limit, final MusicListCallback listCallback) {
        String baseUrl = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            postFailEvent(41963, new FailEntity(-1, ""));
            return;
        }

        SortedMap params = new SortedMap();
        // A null categoryId goes out as the text "null".
        params.put("category_id", String.valueOf(categoryId));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        String url = baseUrl + "/nonolive/videocontent/music/list";

        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                MusicList musicList = MusicList.fromJson(resultEntity.getBody());
                // Results are mapped to MusicEntity through toUiMusicList before delivery; unlike
                // categories, lists are not cached.
                List<MusicEntity> musicEntityList = musicList.toUiMusicList();

                if (listCallback != null) {
                    listCallback.onSuccess(musicEntityList);
                } else {
                    postEvent(new EventWrapper(41964, musicEntityList));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                notifyMusicFailure(failEntity, listCallback);
            }
        });
    }

    /**
     * Same routing as notifyCategoryFailure, with fail id 41963.
     */
    private void notifyMusicFailure(FailEntity failEntity, MusicListCallback listCallback) {
        if (listCallback != null) {
            listCallback.onError(failEntity);
        } else {
            postFailEvent(41963, failEntity);
        }
    }

    public interface CategoryCallback {
        void onSuccess(List<MusicCatagoryList.MusicCategoryBean> catagoryList);

        void onError(FailEntity failEntity);
    }

    public interface MusicListCallback {
        void onSuccess(List<MusicEntity> musicList);

        void onError(FailEntity failEntity);
    }
}
