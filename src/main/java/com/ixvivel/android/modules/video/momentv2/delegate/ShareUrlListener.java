/*
 * Handles a ShareHelper result for the Facebook path of a VideoShareDelegate, using the share text
 * captured when it was constructed. Progress is forwarded to the delegate's progress display. A
 * failure calls notifyActivity and shows a share-failed toast. A success calls notifyActivity
 * before sharing.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;

final class ShareUrlListener implements ShareHelper.ShareListener {

    final VideoShareDelegate delegate;
    final String shareText;

    ShareUrlListener(VideoShareDelegate delegate, String shareText) {
        this.delegate = delegate;
        this.shareText = shareText;
    }

    @Override
    public void onProgress(float progress) {
        VideoShareDelegate.updateDownloadProgress(delegate, progress);
    }

    @Override
    public void onFailure(FailEntity failEntity) {
        delegate.notifyActivity();
        ToastUtils.show(delegate.getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(String path) {
        delegate.notifyActivity();
        // The downloaded file is shared to Facebook with the text fixed at creation.
        VideoShareDelegate.shareToFacebook(delegate, shareText, path);
    }
}
