/*
 * Requests the daily check-in endpoints: signing in, reading the week's check-in state and
 * fetching the check-in reward list. Each method builds its URL from the dispatcher's cloud base
 * URL and sends a GET through getWithCommonParams. Results are reported only as posted events, a
 * parsed entity on success and a FailEntity on failure, with paired ids where the success id is
 * one below the failure id. When the base URL is empty, the method returns without a request or
 * any event, so listeners hear nothing.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.main.check_in.CheckInResultEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.SignRewardList;
import com.ixvivel.android.protocols.entity.WeekCheckInInfoEntity;

/**
 * 任务协议
 */
public class TaskProtocol extends BaseProtocol {

    //签到
    public void signIn(int user_id,String accessToken){
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)){
            return;
        }
        String uri = baseUrl+"/nonolive/gappserv/task/signV2";
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(user_id));
        params.put("accessToken", accessToken);

        getWithCommonParams(uri, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45244, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                CheckInResultEntity entity = parseEntity(resultEntity.getBody(),CheckInResultEntity.class);
                postEvent(new EventWrapper(45243,entity));
                // The "loginbonus" analytics event is logged after every reply that reaches
                // onResult, whatever the parsed CheckInResultEntity holds.
                AppInitHelper.logAppsFlyerEvent("loginbonus",null);
            }
        });
    }

    //签到详情
    public void getSignInInfo(int user_id){
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)){
            return;
        }
        String uri = baseUrl+"/nonolive/gappserv/task/signInfoV2";
        SortedMap params = new SortedMap();
        params.put("user_id",String.valueOf(user_id));
        // Unlike signIn, this request sends no access token, only the user id.
        getWithCommonParams(uri,params, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45240, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                WeekCheckInInfoEntity entity= parseEntity(resultEntity.getBody(), WeekCheckInInfoEntity.class);
                postEvent(new EventWrapper(45239,entity));
            }
        });
    }

    //签到大礼包
    public void getSignReward(){
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)){
            return;
        }
        String uri = baseUrl+ "/nonolive/gappserv/task/signRewardV2";
        SortedMap map = new SortedMap();
        // The map is sent empty, so this request carries only what getWithCommonParams adds
        // itself, with no user id of its own.
        getWithCommonParams(uri, map, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45242, fail);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                SignRewardList signRewardList= parseEntity(resultEntity.getBody(), SignRewardList.class);
                postEvent(new EventWrapper(45241,signRewardList));
            }
        });
    }

}
