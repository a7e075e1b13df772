package com.ixvivel.android.modules.video.momentv2.delegate;

import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;

/**
 * The home share dialog's listener: the delegate it was opened from, with the list position, item
 * and page ("from") of that opening. The dialog reaches the delegate's share steps through it.
 */
final class VideoShareDelegate$HomeShareListener implements HomeVideoShareDialog.ShareListener {
    final VideoShareDelegate this$0;
    final int val$position;
    final ShortVideoItem val$item;
    final String val$from;

    VideoShareDelegate$HomeShareListener(VideoShareDelegate delegate, int position, ShortVideoItem item, String from) {
        this.this$0 = delegate;
        this.val$position = position;
        this.val$item = item;
        this.val$from = from;
    }

    void reportVideo(ShortVideoItem item) {
        if (this$0.operationListener != null) {
            this$0.operationListener.showReportDialog(item);
        }
    }
}
