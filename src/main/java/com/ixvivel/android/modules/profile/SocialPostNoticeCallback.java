/*
 * Turns a social post request's reply into a toast for the user, guarded by the fragment's view
 * state. Failure code 100 maps to the social_post_has_delete string, and every other failure code
 * shows fe.message unchanged. On a result, only isSuccess() triggers the cmm_success toast.
 */
package com.ixvivel.android.modules.profile;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

class SocialPostNoticeCallback implements RequestCallback {

    final SocialPostFragment fragment;

    SocialPostNoticeCallback(SocialPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(FailEntity fe) {
        // Late replies that arrive after the fragment's view is gone are dropped here rather than
        // touching the activity.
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
