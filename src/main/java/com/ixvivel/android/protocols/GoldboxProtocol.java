/*
 * Requests gold-box data from the cloud server whose base URL comes from DispatcherUrls, appending
 * a fixed path and sending each request through the inherited getWithCommonParams. Each method
 * returns silently, with no callback and no event, if that base URL is empty. Results reach
 * callers in two ways: through the nested callback interfaces, or as EventWrapper events posted
 * with numeric codes. The type list uses a callback when one is given and events otherwise, the
 * day rank uses events only, and the devote list uses its callback only.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GoldboxDevoteList;
import com.ixvivel.android.protocols.entity.GoldboxRankList;
import com.ixvivel.android.protocols.entity.GoldboxTypeList;

public class GoldboxProtocol extends BaseProtocol {

    /**
     * Passing null for the callback switches delivery to events: code 45207 carries the parsed
     * GoldboxTypeList and 45208 the FailEntity. Listeners for those codes therefore hear only
     * about calls made without a callback.
     */
    public void fetchTypeList(TypeListCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url + "/nonolive/gappserv/goldbox/type";

        // this request is sent without parameters
        SortedMap paramMap = null;
        getWithCommonParams(url, paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                } else {
                    postFailEvent(45208, failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                // The parsed list goes to the callback or event as it is, with no null check, so
                // receivers must handle a body that did not parse.
                GoldboxTypeList list = parseEntity(resultEntity.getBody(), GoldboxTypeList.class);
                if (callback != null) {
                    callback.onSuccess(list);
                } else {
                    postEvent(new EventWrapper(45207, list));
                }
            }
        });
    }

    /**
     * Has no callback parameter, so results arrive only as events: 45263 with the parsed
     * GoldboxRankList, and 45264 on failure. If the base URL is empty, no event is posted at all,
     * and a listener waiting on either code gets nothing.
     */
    public void fetchDayRank(int userId, int goldboxTypeId) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap paramMap = new SortedMap();
        paramMap.put("user_id", String.valueOf(userId));
        paramMap.put("goldbox_type_id", String.valueOf(goldboxTypeId));
        url = url + "/nonolive/appserv/goldbox/dayRank";
        getWithCommonParams(url, paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45264, failEntity);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                GoldboxRankList list = parseEntity(resultEntity.getBody(), GoldboxRankList.class);
                postEvent(new EventWrapper(45263, list));
            }
        });
    }

    public void fetchBoxDevote(int roomId, int goldboxTypeId, DevoteCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramMap = new SortedMap();
        paramMap.put("goldbox_type_id", String.valueOf(goldboxTypeId));
        // The roomId argument is sent under the host_id key.
        paramMap.put("host_id", String.valueOf(roomId));
        url = url + "/nonolive/gappserv/goldbox/boxDevote";
        getWithCommonParams(url, paramMap, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                // With a null callback both success and failure are dropped, and unlike
                // fetchTypeList no event is posted instead.
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                GoldboxDevoteList entity = parseEntity(result.getBody(), GoldboxDevoteList.class);
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }
        });
    }

    public interface TypeListCallback {
        void onSuccess(GoldboxTypeList entity);

        void onFailure(FailEntity failEntity);
    }


    public interface DevoteCallback {
        void onSuccess(GoldboxDevoteList entity);

        void onFailure(FailEntity failEntity);
    }
}
