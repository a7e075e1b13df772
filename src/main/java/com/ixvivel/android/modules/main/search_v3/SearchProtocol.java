/*
 * Builds and sends the search request: the dispatcher's base URL joined with the search path, plus
 * type, page, query and a fixed page size of 10, sent through BaseProtocol with its common
 * parameters.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.text.TextUtils;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;

public class SearchProtocol extends BaseProtocol {

    /**
     * @param type  1-用户搜索，2-主播搜索，4-回放搜索，7-全搜索
     */
    public void requestSearch(int type, int page, String query, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        // With no base URL the method returns without sending a request, so the callback is never
        // invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String rPath = "/nonolive/gsearch/search";
        url = AppUtils.concatTwo(url, rPath);

        SortedMap params = new SortedMap();
        params.put("type", String.valueOf(type));
        params.put("limit", String.valueOf(10));
        params.put("page", String.valueOf(page));
        params.put("query", String.valueOf(query));

        getWithCommonParams(url, params, callback);
    }

}
