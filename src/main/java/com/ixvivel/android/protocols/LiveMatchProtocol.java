/*
 * Fetches competition data for live rooms from the activity service on the cloud server.
 * fetchEffectiveRoomIds passes the caller's RequestCallback directly and leaves parsing to it.
 * fetchCompetitionConfig parses the body into a LiveMatchConfigEntity and reports through
 * ConfigCallback. Both return without any callback when the base URL is empty.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LiveMatchConfigEntity;

public class LiveMatchProtocol extends BaseProtocol {

    public LiveMatchProtocol() {
    }

    /**
     * Both version codes are sent as decimal strings under new_ver and old_ver.
     */
    public void fetchEffectiveRoomIds(int newVerCode, int oldVerCode, RequestCallback handler) {
        String mUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        SortedMap paramMap = new SortedMap();
        paramMap.put("new_ver", String.valueOf(newVerCode));
        paramMap.put("old_ver", String.valueOf(oldVerCode));
        mUrl = mUrl + "/nonolive/activityserv/activity/getEffectiveCompetitionLiveRoomIds";
        getWithCommonParams(mUrl, paramMap, handler);
    }

    public void fetchCompetitionConfig(int roomId, ConfigCallback handler) {
        String mUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        SortedMap paramMap = new SortedMap();
        paramMap.put("room_id", String.valueOf(roomId));

        mUrl = mUrl + "/nonolive/activityserv/activity/getCompetitionLiveRoomAppConfig";
        getWithCommonParams(mUrl, paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (handler != null) {
                    handler.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                // The parsed entity goes to onSuccess without a null check. With a null handler
                // both outcomes are dropped.
                LiveMatchConfigEntity configEntity = parseEntity(resultEntity.getBody(), LiveMatchConfigEntity.class);
                if (handler != null) {
                    handler.onSuccess(configEntity);
                }
            }
        });
    }


    public interface ConfigCallback {
        void onSuccess(LiveMatchConfigEntity entity);

        void onFailure(FailEntity failEntity);
    }
}
