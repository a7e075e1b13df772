/*
 * Reports the outcome of a social post request as toasts, and only while the owning fragment's
 * view exists. A failure with code 100 shows the social_post_has_delete string, and any other
 * failure shows the server's message. A successful result shows the generic success string;
 * unsuccessful results show nothing.
 */
package com.ixvivel.android.modules.profile;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

class SocialPostGuardedCallback implements RequestCallback {

    final SocialPostFragment fragment;

    SocialPostGuardedCallback(SocialPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(FailEntity fe) {
        // Checked first so that no toast or resource lookup goes through fragment.activity once
        // the view has been torn down.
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
