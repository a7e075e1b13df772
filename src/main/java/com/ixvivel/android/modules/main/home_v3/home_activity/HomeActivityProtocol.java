/*
 * Sends a GET for the home popup list. The URL is the cloud acsvr root plus a fixed path, sent
 * with common parameters and an empty SortedMap.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.text.TextUtils;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

/**
 * 首页活动弹框协议
 */
public class HomeActivityProtocol extends BaseProtocol {
    /**
     * 获取活动协议
     */
    public void requestPopupList(RequestCallback callback) {

        String rootUrl = DispatcherUrls.getCloudAcsvrUrl();
        // With no root URL the method returns without requesting. The callback is never invoked,
        // so callers get no response and no error.
        if (TextUtils.isEmpty(rootUrl)) return;

        String url = rootUrl + "/nonolive/gappserv/activityPopup/list";
        getWithCommonParams(url, new SortedMap(), callback);
    }

}
