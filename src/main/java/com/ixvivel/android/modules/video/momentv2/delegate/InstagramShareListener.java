/*
 * Handles the result of a ShareHelper download for an Instagram share of the VideoShareDelegate's
 * current video. Progress goes to the delegate's progress display. A failure calls notifyActivity
 * and shows a share-failed toast. A success builds a caption, copies it to the clipboard and hands
 * the caption and the downloaded file to the Instagram share helper.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.share.ShareTextManager;

import app.session.UserSession;

import java.io.File;

final class InstagramShareListener implements ShareHelper.ShareListener {
    final VideoShareDelegate delegate;

    InstagramShareListener(VideoShareDelegate delegate) {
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
        this.delegate.notifyActivity();
        String url = VideoShareDelegate.getShareUrl(this.delegate, this.delegate.shortVideoItem);
        // The template depends on whether the signed-in user wrote the video. The publish template
        // gets the user's login name, and the watch template gets the author's name, or an empty
        // string when it is null. In both cases ${share_url} becomes the share URL and the result
        // is trimmed.
        String shareContent = this.delegate.shortVideoItem.getAuthor_id() == UserSession.getUserId() ? ShareTextManager.getInstance().getMomentPublishShareContent("instagram").shareText.replace("${user.loginname}", UserSession.getLoginName()).replace("${share_url}", url).trim() : ShareTextManager.getInstance().getMomentWatchShareContent("instagram").shareText.replace("${user.loginname}", this.delegate.shortVideoItem.getAuthor_name() != null ? this.delegate.shortVideoItem.getAuthor_name() : "").replace("${share_url}", url).trim();
        // The caption goes to the clipboard before the Instagram share is launched.
        ScreenUtils.copyText(this.delegate.getActivity(), shareContent);
        ToastUtils.show(this.delegate.getActivity(), R.string.live_record_share_dialog_msg, Toast.LENGTH_SHORT);
        // The path comes from DownloadCallback and points to the cached .mp4 target file.
        com.ixvivel.android.modules.login.helper.ShareHelper.shareToInstagram(this.delegate.getActivity(), shareContent, false, new File(path));
    }
}
