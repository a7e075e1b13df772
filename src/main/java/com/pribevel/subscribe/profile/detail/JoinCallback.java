/*
 * Handles the join-info reload that SubscribeCallback starts after cancellation: either outcome
 * clears joinRequesting so another reload can start; success parses the body into the activity's
 * join state and redraws the bottom bar, failure shows the message and the error view.
 */
package com.pribevel.subscribe.profile.detail;

import com.pribevel.base.protocol.entity.FansGroupJoinEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import app.util.CommonUtils;

class JoinCallback implements RequestCallback{
    final FansGroupDetailActivity activity;

    JoinCallback(FansGroupDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        // Cleared before the isCreated check so the flag resets even after the screen is gone.
        activity.joinRequesting = false;
        if (activity.isCreated()) {
            activity.showToast(failEntity.message);
            activity.showErrorView();
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        activity.joinRequesting = false;
        if (activity.isCreated()) {
            activity.fansGroupJoinEntity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), FansGroupJoinEntity.class);
            if (activity.fansGroupJoinEntity != null) {
                activity.bindJoinState(activity.fansGroupJoinEntity);
            }
        }
    }
}
