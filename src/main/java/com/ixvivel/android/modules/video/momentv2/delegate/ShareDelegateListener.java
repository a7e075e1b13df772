/*
 * Handles a ShareHelper result for the WhatsApp path of a VideoShareDelegate. Progress is
 * forwarded to the delegate's progress display. A failure calls notifyActivity and shows a
 * share-failed toast.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.share.ShareTextManager;

import app.util.common.AppUtils;

/**
 * Once the video is downloaded, shares to WhatsApp the text built from the common share content
 * and the share template.
 */
final class ShareDelegateListener implements ShareHelper.ShareListener {

    final VideoShareDelegate delegate;

    ShareDelegateListener(VideoShareDelegate delegate) {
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
        // notifyActivity runs on success even when no text ends up being shared.
        delegate.notifyActivity();

        // Without a video or a v_id, nothing is shared.
        if (delegate.shortVideoItem != null && delegate.shortVideoItem.getV_id() != null) {
            // newBuilderPair is given the common share content and ", ", and then the
            // ShareTextManager template is appended. In that template ${v_id} is replaced by the
            // video id, so for example "...?v=${v_id}" with id "42" becomes "...?v=42".
            String shareText = AppUtils.newBuilderPair(delegate.getActivity().getString(R.string.short_video_common_share_content), ", ").append(ShareTextManager.getInstance().getShareText().replace("${v_id}", delegate.shortVideoItem.getV_id())).toString();
            com.ixvivel.android.modules.login.helper.ShareHelper.shareToWhatsApp(delegate.getActivity(), shareText);
        }
    }
}
