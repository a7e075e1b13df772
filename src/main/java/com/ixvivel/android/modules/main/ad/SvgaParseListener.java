/*
 * Handles the result of parsing the ad's SVGA file. On success it shows and starts the animation
 * and sets the countdown to the animation's length. On a parse error or an empty animation it ends
 * the ad.
 */
package com.ixvivel.android.modules.main.ad;

import android.view.View;

import com.pribevel.common.utils.FileUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaParseListener implements SVGAParser.ParseCompletion {
    final AdvertiseDelegate delegate;

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        // Nothing happens if the view was unbound or the ad was cleared before parsing completed.
        if (this.delegate.adSvgaView != null && this.delegate.advertise != null) {

            // A zero-frame animation ends the ad and also deletes its cached file from the
            // manager's cache directory.
            if (videoItem.getFrames() == 0) {
                AdvertiseDelegate.notifyAdFinished(this.delegate, true);
                FileUtils.forceDelete(AdvertiseManager.getInstance().getCacheDir() + "/" + this.delegate.advertise.getSaveFileName());
                return;
            }

            SVGADrawable drawable = new SVGADrawable(videoItem);
            this.delegate.adSvgaView.setImageDrawable(drawable);
            this.delegate.adSvgaView.setVisibility(View.VISIBLE);
            this.delegate.adSvgaView.startAnimation();
            int frames = videoItem.getFrames();
            int fps = videoItem.getFPS();
            if (fps > 0) {
                // The duration in integer milliseconds is frames times 1000 over fps, so 100
                // frames at 30 fps gives 3333. An fps of zero skips the call, avoiding a division
                // by zero, and leaves the countdown as it was.
                long durationMs = (long) (frames * 1000 / fps);
                AdvertiseDelegate.setCountdownDuration(this.delegate, durationMs);
            }
        }
    }

    @Override
    public void onError() {
        AdvertiseDelegate.notifyAdFinished(this.delegate, true);
    }

    SvgaParseListener(AdvertiseDelegate delegate) {
        this.delegate = delegate;
    }
}
