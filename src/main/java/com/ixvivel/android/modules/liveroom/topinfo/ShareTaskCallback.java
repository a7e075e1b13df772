/*
 * Receives the result of preparing a share cover. On a saved file or an empty result, it fills the
 * progress dialog to 100, hides it and shares with the cover. On error, it hides the dialog and
 * shows a failure toast. Both paths skip the share or the toast while the channel map holds true
 * for the Twitter package.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.liveroom.topinfo.cover.CoverSource;

class ShareTaskCallback implements CoverSource.CoverCallback {

    private final LiveRoomShareDelegate mDelegate;
    private final LiveRoomShareDelegate.ShareCallback mCallback;

    ShareTaskCallback(LiveRoomShareDelegate delegate,
                              LiveRoomShareDelegate.ShareCallback callback) {
        mDelegate = delegate;
        mCallback = callback;
    }

    @Override
    public void onEmpty() {
        // An empty result shares with a null file path.
        onSaved(null);
    }

    @Override
    public void onSaved(String filePath) {
        // Nothing happens once the activity is no longer active.
        if (!mDelegate.isActivityActive()) return;
        ShareDelegateHolder shareCallback = (ShareDelegateHolder) mCallback;
        shareCallback.delegate.shareProgressDialog.setProgress(100.0f);
        shareCallback.delegate.shareProgressDialog.hide();
        if (!shareCallback.delegate.channelMap.getOrDefault("com.twitter.android", null))
            shareCallback.delegate.shareWithCover(filePath);
    }

    @Override
    public void onError(String reason) {
        ShareDelegateHolder shareCallback = (ShareDelegateHolder) mCallback;
        shareCallback.delegate.shareProgressDialog.hide();
        if (!shareCallback.delegate.channelMap.getOrDefault("com.twitter.android", null))
            ToastUtils.showToast(shareCallback.delegate.getActivity(),
                    R.string.share_failed,
                    Toast.LENGTH_SHORT);
    }
}
