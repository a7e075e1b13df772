/*
 * Shows a toast for the reply to a social post request while the fragment's view is alive. Failure
 * code 100 uses a fixed deleted-post string, and other failures use the server message. A result
 * produces a success toast only when isSuccess() holds.
 */
package com.ixvivel.android.modules.profile;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

class SocialPostToastCallback implements RequestCallback {

    final SocialPostFragment fragment;

    SocialPostToastCallback(SocialPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(FailEntity fe) {
        // An early return once the view is gone keeps fragment.activity from being used for a
        // stale reply.
        if (!fragment.isViewCreated()) {
            return;
        }
        if (fe.code == 100){
            ToastUtils.showToast(fragment.activity.getApplicationContext(), fragment.activity.getResources().getString(R.string.social_post_has_delete));
        }else {
            ToastUtils.showToast(fragment.activity.getApplicationContext(), fe.message);
        }
    }

    @Override
    public void onResult(ResultEntity result) {
        if (!fragment.isViewCreated()) {
            return;
        }
        if (result.isSuccess()) {
            ToastUtils.showToast(fragment.activity.getApplicationContext(), fragment.activity.getResources().getString(R.string.cmm_success));
        }
    }
}
