/*
 * Builds an image share from the video cover. The background step decodes the cover file
 * downsampled for a 720 by 720 target. The UI step fills the twitter share text template and hands
 * the text and bitmap to snsLoginHelper for a watermarked share, then finishes the share.
 */
package com.ixvivel.android.modules.video.record;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.helper.share.ShareTextManager;

import app.session.UserSession;

import java.io.File;

class ShareImageTask extends AsyncTask<Integer, Void, Bitmap> {
    final ShareDelegate delegate;

    ShareImageTask(ShareDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return CommonUtil.decodeSampledBitmap(new File(this.delegate.mediaModel.videoCoverPath), 720, 720);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        String shareId = this.delegate.getShareUrl();
        // Replaces the ${user.loginname} and ${share_url} placeholders, then trims surrounding
        // whitespace.
        String content = ShareTextManager.getInstance().getMomentPublishShareContent("twitter").shareText.replace("${user.loginname}", UserSession.getLoginName())
                .replace("${share_url}", shareId).trim();
        this.delegate.snsLoginHelper.shareBitmapWithWatermark(this.delegate.getActivity(), content, bitmap);
        this.delegate.finishShare();
    }
}
