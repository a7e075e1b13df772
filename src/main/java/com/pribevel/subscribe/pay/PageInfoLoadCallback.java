/*
 * Handles the first response for the fan-group page list. It marks the dialog's data as ready and
 * parses the body. If parsing yields an entity, it stores it, builds and sets up the tabs, then
 * shows the page. A failed request shows the dialog's error layout instead.
 */
package com.pribevel.subscribe.pay;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.pay.entity.FansGroupPageInfoListEntity;

import app.util.CommonUtils;

class PageInfoLoadCallback implements RequestCallback {
    final FansGroupBuyDialog payActivity;

    PageInfoLoadCallback(FansGroupBuyDialog activity) {
        payActivity = activity;
    }

    @Override
    public void onResult(ResultEntity entity) {
        // Set before parsing, so it becomes true even when the body parses to null and nothing is
        // shown.
        payActivity.dataReady = true;
        FansGroupPageInfoListEntity pageEntity = CommonUtils.fromJsonWithAppGson(entity.getBody(), FansGroupPageInfoListEntity.class);
        if (pageEntity != null) {
            payActivity.pageInfoEntity = pageEntity;
            // The pages must be built before showReloadedPage; the reload callback skips this step.
            payActivity.setupTabs(payActivity.buildPageInfos());
            payActivity.showReloadedPage();
        }
    }

    @Override
    public void onFail(FailEntity fail) {
        payActivity.showErrorLayout();
    }
}
