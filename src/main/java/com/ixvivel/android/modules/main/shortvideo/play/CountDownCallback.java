package com.ixvivel.android.modules.main.shortvideo.play;

import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;

/**
 * What the short-video player reports to its watch-time tracker.
 */
public interface CountDownCallback {
    void bindVideo(ShortVideoItem videoItem);

    void onPlayerEvent(int eventType, int extra);

    void onPageVisible();
}
