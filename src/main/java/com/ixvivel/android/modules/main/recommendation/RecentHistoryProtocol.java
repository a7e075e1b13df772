/*
 * Builds the two watch-history requests against the cloud service base URL: fetching the history
 * with a limit of 20, and deleting one entry by host id. When the base URL is empty, either method
 * returns without sending anything or calling the callback.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;

public class RecentHistoryProtocol extends BaseProtocol {
    public RecentHistoryProtocol() {
    }

    /**
     * The fragment uses this constructor and passes itself as the lifecycle owner.
     */
    public RecentHistoryProtocol(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void fetchHistory(RequestCallback requestCallback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = AppUtils.concatTwo(url, "/nonolive/gappserv/live/watchHistory/get");
        SortedMap stringMap = new SortedMap();
        stringMap.put("limit", String.valueOf(20));
        getWithCommonParams(url, stringMap, requestCallback);
    }

    public void deleteHistory(int hostId, RequestCallback requestCallback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = AppUtils.concatTwo(url, "/nonolive/gappserv/live/watchHistory/delete");
        SortedMap stringMap = new SortedMap();
        // The value sent as host_id is the entry's user_id, passed in by the fragment.
        stringMap.put("host_id", String.valueOf(hostId));
        getWithCommonParams(url, stringMap, requestCallback);
    }
}
