/*
 * Listener for a video download before sharing: progress goes to the delegate's dialog, success
 * passes the resulting path to shareVideoFileToInstagram, and failure shows a share-failed toast.
 */
package com.ixvivel.android.modules.video.record;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.video.momentdetail.ShareVideoManager;

class ShareCallback implements ShareVideoManager.ShareListener {
    final ShareDelegate delegate;

    ShareCallback(ShareDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgress(float progress) {
        this.delegate.setDownloadProgress(progress);
    }

    @Override
    public void onSuccess(String result) {
        // The download dialog is closed first on both success and failure, before the next step
        // starts.
        this.delegate.dismissDownloadDialog();
        this.delegate.shareVideoFileToInstagram(result);
    }

    @Override
    public void onFail(FailEntity entity) {
        this.delegate.dismissDownloadDialog();
        ToastUtils.showToast(this.delegate.getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
    }
}
