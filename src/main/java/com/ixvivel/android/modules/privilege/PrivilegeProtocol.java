/*
 * Builds and posts JSON sync requests for guest data, the cached follow ids and the cached watch
 * history, each sent to a path joined onto the dispatcher's cloud base URL.
 */
package com.ixvivel.android.modules.privilege;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeProtocol extends BaseProtocol {

    /**
     * 同步缓存的关注
     */
    public void syncFollowList(List<Integer> ids, RequestCallback callback) {
        String gappUrl = DispatcherUrls.getCloudAcsvrUrl();
        // With no base URL or a null list the method returns without calling the callback, so the
        // caller gets neither onResult nor onFail.
        if (TextUtils.isEmpty(gappUrl)) {
            return;
        }
        if (ids == null) {
            return;
        }
        String url = AppUtils.concatTwo(gappUrl, "/nonolive/gappserv/friends/syncFollowList");
        FollowCacheSycnEntity sycnEntity = new FollowCacheSycnEntity();
        sycnEntity.follow_user_ids = ids;
        // Gson uses the field name as the key, so ids [3, 8] become {"follow_user_ids":[3,8]}.
        String requestObjStr = new Gson().toJson(sycnEntity);
        postJson(url, requestObjStr, callback);
    }

    /**
     * 同步缓存的历史观看列表
     */
    public void syncWatchHistory(List<UserEntityCache> userEntityCaches, RequestCallback callback) {
        final String gappUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(gappUrl)) {
            return;
        }
        if (userEntityCaches == null) {
            return;
        }
        String url = AppUtils.concatTwo(gappUrl, "/nonolive/gappserv/live/watchHistory/sync");
        Gson gson = new Gson();

        // Each cached user becomes one row, with user_id copied to host_id and watch_time_ms to
        // update_at; an empty input still posts an empty JSON array.
        List<RecentHistoryCacheSycnEntity> recentHistoryCacheSycnEntities = new ArrayList<>();
        for (UserEntityCache userEntityCache : userEntityCaches) {
            RecentHistoryCacheSycnEntity historyCacheSycnEntity = new RecentHistoryCacheSycnEntity();
            historyCacheSycnEntity.host_id = userEntityCache.user_id;
            historyCacheSycnEntity.update_at = userEntityCache.watch_time_ms;
            recentHistoryCacheSycnEntities.add(historyCacheSycnEntity);
        }

        String json = gson.toJson(recentHistoryCacheSycnEntities);
        postJson(url, json, callback);
    }
}
