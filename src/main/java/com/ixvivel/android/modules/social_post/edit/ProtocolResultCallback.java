/*
 * Callback for a request whose body parses into EditPermissionEntity. When posting is not allowed,
 * it passes the entity's info to showResultAndFinish. A failure is shown as a long toast instead.
 * Both paths act only while the activity is resumed.
 */
package com.ixvivel.android.modules.social_post.edit;

import app.util.CommonUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.EditPermissionEntity;

class ProtocolResultCallback implements RequestCallback {
    final EditPostActivity activity;

    ProtocolResultCallback(EditPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (activity.isResumed() && null != resultEntity) {
            // A body that parses to null is ignored, and so is an entity whose can_post is true.
            EditPermissionEntity info = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), EditPermissionEntity.class);
            if (null != info && !info.can_post) {
                activity.showResultAndFinish(info.info);
            }
        }
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (activity.isResumed() && null != failEntity) {
            activity.showLongToast(failEntity.message);
        }
    }
}
