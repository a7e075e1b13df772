/*
 * Receives the fans group info response started by refreshData and hands the parsed
 * FansGroupEntity to showHeader; failures are ignored, so the header keeps whatever it showed
 * before.
 */
package com.pribevel.subscribe.profile.detail;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import app.util.CommonUtils;

class FansGroupDetailCallback implements RequestCallback {
    final FansGroupDetailActivity activity;

    FansGroupDetailCallback(FansGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (activity.isCreated() && resultEntity != null) {
            // A body that parses to null still reaches showHeader, which then skips binding.
            activity.showHeader(CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), FansGroupEntity.class));
        }
    }
}
