/*
 * Reports the af id and nnid to the cloud service behind DispatcherUrls.getCloudAcsvrUrl. It joins
 * a fixed event path onto that base URL and hands the parameters and a callback to the inherited
 * getWithCommonParams. The callback only writes debug logs, so callers learn nothing about success
 * or failure.
 */
package com.ixvivel.android.app.protocols;

import android.text.TextUtils;

import app.util.common.AppUtils;
import app.log.Logger;
import app.util.CommonUtils;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class AfProtocol extends BaseProtocol {
    /**
     * Nothing is sent when the base URL is empty. Each id is added only when it is non-empty, so
     * with both ids empty the request still goes out carrying just the common params.
     */
    public void uploadAfInfo(String afId, String nnid) {
        String httpUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(httpUrl)) {
            SortedMap map = new SortedMap();
            if (CommonUtils.isNotEmpty((CharSequence) afId)) {
                map.put("appsflyer_id", afId);
            }
            if (CommonUtils.isNotEmpty((CharSequence) nnid)) {
                // The nnid goes under the key nnid6 after passing through
                // CommonUtils.encodeString, not as given.
                map.put("nnid6", CommonUtils.encodeString(nnid));
            }
            getWithCommonParams(AppUtils.concatTwo(httpUrl, "/nonolive/gappserv/event/appsflyer/info"), map, new RequestCallback() {
                @Override
                public void onResult(ResultEntity resultEntity) {
                    Logger.debug("AppsFlyer", "uploadAfInfo success", null);
                }

                @Override
                public void onFail(FailEntity error) {
                    // A null error is skipped without logging; otherwise the line reads
                    // "uploadAfInfo fail: " followed by code|message.
                    if (error != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("uploadAfInfo fail: ");
                        sb.append(error.code);
                        sb.append("|");
                        sb.append(error.message);
                        Logger.debug("AppsFlyer", sb.toString(), null);
                    }
                }
            });
        }
    }
}
