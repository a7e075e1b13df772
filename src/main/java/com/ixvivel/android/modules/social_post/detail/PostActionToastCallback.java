/*
 * Reports the outcome of a request started from PostDetailActivity as a toast. On a successful
 * result it shows R.string.cmm_success. On failure it shows either a fixed resource string or the
 * server's own message. Both callbacks do nothing when activity.isCreated() returns false.
 */
package com.ixvivel.android.modules.social_post.detail;

import android.content.Context;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import app.util.common.AppUtils;

class PostActionToastCallback implements RequestCallback {

    /**
     * Supplies the context for every toast and the isCreated() check that gates each callback.
     */
    final PostDetailActivity activity;

    PostActionToastCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity entity) {
        if (!activity.isCreated()) {
            return;
        }
        // Only failure code 100 is swapped for R.string.social_post_has_delete; any other code
        // shows entity.message exactly as received.
        if (entity.code == 100) {
            Context context =  activity.context.getApplicationContext();
            AppUtils.showToastResource(activity.context, R.string.social_post_has_delete, context);
        } else {
            ToastUtils.showToast(activity.context.getApplicationContext(), entity.message);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (!activity.isCreated()) {
            return;
        }
        // A result that is not isSuccess() passes silently, with no toast.
        if(resultEntity.isSuccess()){
            Context context =  activity.context.getApplicationContext();
            AppUtils.showToastResource(activity.context,R.string.cmm_success,context);
        }
    }
}
