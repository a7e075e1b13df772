/*
 * Handles a repeated load of the page list. Like the first-load callback, it marks data ready,
 * parses the body and stores a non-null result. It then calls showReloadedPage without
 * buildPageInfos or setupTabs. Failure shows the error layout.
 */
package com.pribevel.subscribe.pay;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.pay.entity.FansGroupPageInfoListEntity;

import app.util.CommonUtils;

class PageInfoReloadCallback implements RequestCallback {
    final FansGroupBuyDialog payActivity;

    PageInfoReloadCallback(FansGroupBuyDialog activity) {
        payActivity = activity;
    }

    @Override
    public void onResult(ResultEntity entity) {
        payActivity.dataReady = true;
        FansGroupPageInfoListEntity pageEntity = CommonUtils.fromJsonWithAppGson(entity.getBody(), FansGroupPageInfoListEntity.class);
        // A body that parses to null leaves the earlier pageInfoEntity and the shown page
        // untouched, though dataReady is already true.
        if (pageEntity != null) {
            payActivity.pageInfoEntity = pageEntity;
            payActivity.showReloadedPage();
        }
    }

    @Override
    public void onFail(FailEntity fail) {
        payActivity.showErrorLayout();
    }
}
