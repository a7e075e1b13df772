/*
 * Turns the outcome of a Facebook share into user feedback: a short "shared" toast on success, a
 * short "share failed" toast on error, and nothing on cancel.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.login.helper.FacebookHelper;

class ShareResultListener implements FacebookHelper.ShareCallback {

    private final LiveRoomShareDelegate mDelegate;

    ShareResultListener(LiveRoomShareDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(mDelegate.getActivity(), R.string.cmm_shared, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String reason) {
        // The reason string is not shown to the user.
        ToastUtils.showToast(mDelegate.getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
    }
}
