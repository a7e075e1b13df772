/*
 * Facebook share callback for the share delegate: an error shows a failure toast, a success shows
 * a shared toast and posts event id 40972, and cancelling does nothing.
 */
package com.ixvivel.android.modules.video.record;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.login.helper.FacebookHelper;

class ShareActionListener implements FacebookHelper.ShareCallback {
    final ShareDelegate delegate;

    ShareActionListener(ShareDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(String shareToWhere) {
        ToastUtils.showToast(this.delegate.getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(this.delegate.getActivity(), R.string.cmm_shared, Toast.LENGTH_SHORT);
        this.delegate.postEventId(40972);
    }

    @Override
    public void onCancel() {
    }
}
