/*
 * Listener for a video download before a targeted share: progress updates the delegate's dialog,
 * success opens the share edit dialog for the stored target with the resulting path, and failure
 * shows a share-failed toast.
 */
package com.ixvivel.android.modules.video.record;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.video.momentdetail.ShareVideoManager;

class ShareFileCallback implements ShareVideoManager.ShareListener {
    final ShareDelegate delegate;
    /**
     * The target is fixed when the callback is built and passed unchanged to showShareEditDialog.
     */
    final String target;

    ShareFileCallback(ShareDelegate delegate, String target) {
        this.delegate = delegate;
        this.target = target;
    }

    @Override
    public void onProgress(float progress) {
        this.delegate.setDownloadProgress(progress);
    }

    @Override
    public void onSuccess(String path) {
        this.delegate.dismissDownloadDialog();
        this.delegate.showShareEditDialog(this.target, path);
    }

    @Override
    public void onFail(FailEntity entity) {
        this.delegate.dismissDownloadDialog();
        ToastUtils.showToast(this.delegate.getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
    }
}
