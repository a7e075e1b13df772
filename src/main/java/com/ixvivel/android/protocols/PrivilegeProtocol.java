package com.ixvivel.android.protocols;

import android.text.TextUtils;

import app.session.UserSession;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.modules.privilege.FollowCacheSycnEntity;
import com.ixvivel.android.modules.privilege.RecentHistoryCacheSycnEntity;
import com.ixvivel.android.modules.privilege.UserEntityCache;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeProtocol extends BaseProtocol {
    /**
     * Six flag bits OR-ed together: 0x01|0x02|0x04|0x08|0x10|0x20 = 0x3F, which is sent as "63".
     */
    private int supportedPrivilegeTypes = 0x00000001 | 0x00000002 | 0x00000004 | 0x00000008 | 0x00000010 | 0x00000020;

    public void getPrivilege(RequestCallback callback) {
        // Logged-out users fail immediately with a null reason. The callback must therefore be
        // non-null and must accept a null FailEntity.
        if (!UserSession.isLoggedIn()) {
            callback.onFail(null);
            return;
        }

        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap paramsMap = new SortedMap();
        paramsMap.put("support_privilege_type", String.valueOf(supportedPrivilegeTypes));
        paramsMap.put("user_id", String.valueOf(UserSession.getUserId()));

        getWithCommonParams(url + "/nonolive/gappserv/privilege/get", paramsMap, callback);
    }

    /**
     * Sends the follows made while logged out, as FollowCacheSycnEntity, for the user now logged in.
     */
    public void syncFollowList(List<Integer> followUserIds, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FollowCacheSycnEntity body = new FollowCacheSycnEntity();
        body.follow_user_ids = followUserIds;
        SortedMap paramsMap = new SortedMap();
        paramsMap.put("user_id", String.valueOf(UserSession.getUserId()));
        postJsonWithParams(url + "/nonolive/gappserv/user/syncFollowList", paramsMap, new Gson().toJson(body), callback);
    }

    /**
     * Sends the rooms watched while logged out: each host's user_id with the time it was watched.
     */
    public void syncWatchHistory(List<UserEntityCache> history, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<RecentHistoryCacheSycnEntity> body = new ArrayList<>();
        for (UserEntityCache watched : history) {
            RecentHistoryCacheSycnEntity item = new RecentHistoryCacheSycnEntity();
            item.host_id = watched.user_id;
            item.update_at = watched.watch_time_ms;
            body.add(item);
        }
        SortedMap paramsMap = new SortedMap();
        paramsMap.put("user_id", String.valueOf(UserSession.getUserId()));
        postJsonWithParams(url + "/nonolive/gappserv/user/syncWatchHistory", paramsMap, new Gson().toJson(body), callback);
    }
}
