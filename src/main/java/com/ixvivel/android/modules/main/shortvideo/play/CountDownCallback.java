package com.ixvivel.android.modules.main.shortvideo.play;

import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;

/**
 * What the shared short-video player reports to its play-statistics tracker: the item it plays,
 * its player events and the page becoming visible.
 */
public interface CountDownCallback {
    void bindVideo(ShortVideoItem videoItem);

    void onPlayerEvent(int eventType, int extra);

    void onPageVisible();
}
