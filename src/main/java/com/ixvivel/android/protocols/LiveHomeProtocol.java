/*
 * Requests home-screen data from the cloud server: the live channel list, popular searches and a
 * recommended host. The first two pass the caller's RequestCallback straight to
 * getWithCommonParams with an empty map, so the caller parses the raw result itself. The
 * recommendation request wraps its own callback and hands back only one UserEntity. In every
 * method an empty base URL ends the call with no callback.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.CategoryTagEntity;
import com.ixvivel.android.protocols.entity.InviteHostList;

import java.util.List;

import org.json.JSONArray;

import app.util.CommonUtils;

public class LiveHomeProtocol extends BaseProtocol {

    public void fetchLiveChannelList(RequestCallback callback) {
        String mUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mUrl = mUrl + "/nonolive/gappserv/channel/liveChannelList";

        SortedMap paramMap = new SortedMap();
        getWithCommonParams(mUrl, paramMap, callback);
    }

    public void fetchPopularSearches(RequestCallback callback) {
        String mUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mUrl = mUrl + "/nonolive/gappserv/popularSearches/list";

        SortedMap paramMap = new SortedMap();
        getWithCommonParams(mUrl, paramMap, callback);
    }

    /**
     * Parameters are added only under conditions. scene is always sent. channel_key is sent only
     * when channelKey is not empty, and tags only alongside it. room_id is sent only when roomId
     * is above 0, and live_id only alongside it. For example, scene 2 with an empty channelKey,
     * some tags and roomId 0 sends only scene, so the tags are dropped.
     */
    public void fetchRecommendHosts(int scene, String channelKey, List<CategoryTagEntity> tags
            , int roomId, String liveId, RecommendCallback callback) {
        String mUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mUrl = mUrl + "/nonolive/gappserv/host/recommend";
        SortedMap paramMap = new SortedMap();
        paramMap.put("scene", String.valueOf(scene));
        if ( CommonUtils.isNotEmpty(channelKey)) {
            paramMap.put("channel_key", channelKey);
            if (tags!=null && tags.size() > 0){
                // Tag names are serialized as a JSON array string, so tags named a and b become
                // ["a","b"].
                JSONArray tagsJsonArray = new JSONArray();
                for (CategoryTagEntity tag : tags) {
                    tagsJsonArray.put(tag.name);
                }
                paramMap.put("tags", tagsJsonArray.toString());
            }
        }
        if ( roomId > 0 ) {
            paramMap.put("room_id", String.valueOf(roomId));
            if ( CommonUtils.isNotEmpty(liveId) ) {
                paramMap.put("live_id", liveId);
            }
        }
        getWithCommonParams(mUrl, paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                // With a null callback both outcomes are dropped silently.
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                InviteHostList inviteHostList = parseEntity(result.getBody(), InviteHostList.class);
                // If the body does not parse, onSuccess runs with a null host.
                UserEntity userEntity = inviteHostList != null ? inviteHostList.getRecommendHost() : null;
                if (callback != null) {
                    callback.onSuccess(userEntity);
                }
            }
        });
    }

    public interface RecommendCallback {
        void onSuccess(UserEntity userEntity);
        void onFailure(FailEntity failEntity);
    }
}
