package com.pribevel.subscribe.profile.detail;

import com.google.gson.Gson;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

/**
 * Handles the fans-group detail response for one activity. Each callback checks isCreated first,
 * so nothing is shown on an activity that is gone.
 */
class FansGroupDetailCallback implements RequestCallback {
    final FansGroupDetailActivity activity;

    FansGroupDetailCallback(FansGroupDetailActivity fansGroupDetailActivity) {
        this.activity = fansGroupDetailActivity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (activity.isCreated()) {
            activity.showToast(failEntity.message);
            activity.showErrorView();
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (activity.isCreated() && resultEntity != null) {
            // A body that Gson parses to null, such as an empty one, is dropped: nothing is bound
            // and the current view stays.
            FansGroupEntity fansGroupEntity = new Gson().fromJson(resultEntity.getBody(), FansGroupEntity.class);
            if (fansGroupEntity != null) {
                activity.bindFansGroup(fansGroupEntity);
            }
        }
    }
}
