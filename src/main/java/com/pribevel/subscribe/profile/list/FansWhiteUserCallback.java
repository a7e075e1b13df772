/*
 * Handles the white-user response for FansGroupListActivity, acting only while the activity is
 * created. On failure it shows the message as a toast and then the error overlay. A parsed result
 * calls applyWhiteState with true only when is_white equals 1. A null result entity or a null
 * parse result does nothing, so the loading overlay stays up.
 */
package com.pribevel.subscribe.profile.list;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.profile.list.entity.FansWhiteUserEntity;

import app.util.CommonUtils;

class FansWhiteUserCallback implements RequestCallback {
    final FansGroupListActivity activity;

    FansWhiteUserCallback(FansGroupListActivity fansGroupListActivity) {
        this.activity = fansGroupListActivity;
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
            FansWhiteUserEntity model = CommonUtils.fromJson(resultEntity.getBody(), FansWhiteUserEntity.class);
            if (model != null) {
                activity.applyWhiteState(model.is_white == 1);
            }
        }
    }
}
