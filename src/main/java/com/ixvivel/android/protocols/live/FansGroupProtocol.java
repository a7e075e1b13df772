/*
 * Requests the emotion list for a room. It builds the URL from the cloud base address, adds
 * room_id, and hands the request with common parameters to the base protocol, which reports to the
 * given callback.
 */
package com.ixvivel.android.protocols.live;

import android.text.TextUtils;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class FansGroupProtocol extends BaseProtocol {

    public void loadEmotionList(int roomId, final RequestCallback callback) {
        final String localCloudUrl = DispatcherUrls.getCloudAcsvrUrl();
        // With no cloud base address it returns silently, and the callback is never invoked.
        if (TextUtils.isEmpty(localCloudUrl)) {
            return;
        }
        final SortedMap map = new SortedMap();
        map.put("room_id", String.valueOf(roomId));
        final String url = localCloudUrl + "/nonolive/gappserv/emotion/getListV1";
        getWithCommonParams(url, map, callback);
    }
}
