package com.ixvivel.android.modules.video.momentv2.delegate;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;

/**
 * Once the video is downloaded, opens the share edit screen for it with share type 2, which the
 * delegate's 40987 handler sends to YouTube.
 */
final class YoutubeShareListener implements ShareHelper.ShareListener {

    final VideoShareDelegate delegate;

    YoutubeShareListener(VideoShareDelegate delegate) {
        this.delegate = delegate;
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
        VideoShareDelegate.startShareEdit(delegate, "", path, 2);
    }
}
