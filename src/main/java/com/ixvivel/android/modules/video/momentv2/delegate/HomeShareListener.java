package com.ixvivel.android.modules.video.momentv2.delegate;

import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;

/**
 * The home share dialog's listener: the delegate it was opened from, with the list position, item
 * and page ("from") of that opening. The dialog reaches the delegate's share steps through it.
 */
final class HomeShareListener implements HomeVideoShareDialog.ShareListener {
    final VideoShareDelegate delegate;
    final int position;
    final ShortVideoItem item;
    final String from;

    HomeShareListener(VideoShareDelegate delegate, int position, ShortVideoItem item, String from) {
        this.delegate = delegate;
        this.position = position;
        this.item = item;
        this.from = from;
    }

    void reportVideo(ShortVideoItem item) {
        if (delegate.operationListener != null) {
            delegate.operationListener.showReportDialog(item);
        }
    }
}
