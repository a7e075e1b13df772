/*
 * Finishes an Instagram share started by PreLiveShareDelegate.shareToInstagram once the cover
 * image has loaded. On success it builds the room share URL for the stored user id and, while the
 * activity is alive, hands that URL and the saved image file to ShareHelper.shareToInstagram. It
 * then sets the delegate's shareSucceeded flag. On error it hides the progress dialog, shows the
 * failure text and resets the selection.
 */
package com.ixvivel.android.modules.livepusher;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.modules.liveroom.topinfo.cover.CoverSource;
import com.ixvivel.android.modules.login.helper.ShareHelper;

import java.io.File;

class ShareImageCallback implements CoverSource.CoverCallback {
    final PreLiveShareDelegate delegate;
    final int userId;

    ShareImageCallback(PreLiveShareDelegate shareDelegate, int i) {
        this.delegate = shareDelegate;
        this.userId = i;
    }

    /**
     * Does nothing, so an empty cover result records neither success nor failure and leaves the
     * selection as it is.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onError(String errorMsg) {
        delegate.getProgressDialog().hide();
        delegate.showLoading(delegate.getString(R.string.share_failed));
        delegate.resetSelection();
    }

    @Override
    public void onSaved(String outputPath) {
        String shareURL;
        if (delegate.liveType.equals("live_type_game")) {
            shareURL = ShareTextManager.getInstance().getRoomShareContent().shareUrl;
        } else {
            shareURL = ShareTextManager.getInstance().getRoomShareContent().shareUrl;
        }
        // Only the user id is filled in: a template ending in /u/${user.id} for user 42 ends in
        // /u/42, with no t or ori parameters added.
        shareURL = shareURL.replace("${user.id}", String.valueOf(this.userId));
        // When the activity is gone the share is skipped, yet the success flag below is still set.
        if (delegate.activity != null && this.delegate.activity.isActivityAlive()) {
            // The saved image is wrapped in a File, so outputPath has to be a real path here.
            ShareHelper.shareToInstagram(this.delegate.getActivity(), shareURL,true, new File(outputPath));
        }
        this.delegate.shareSucceeded = true;
    }
}
