/*
 * Handles the result of an SVGA parse. It wraps the parsed animation in a drawable, sets it on the
 * given image view, starts it once and stops it when the animation reports that it has finished.
 */
package com.ixvivel.android.modules.social_post.view;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaParseCallback implements SVGAParser.ParseCompletion {

    final SVGAImageView imageView;

    SvgaParseCallback(SecondLayerCommentView secondLayerCommentView, SVGAImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        // With a null image view, completion does nothing.
        if (imageView != null) {
            SVGADrawable drawable = new SVGADrawable(videoItem);
            imageView.setImageDrawable(drawable);
            // The callback is set before startAnimation() is called on the same view. Its onFinished() hook calls stopAnimation() on
            // that view, and the other hooks do nothing.
            imageView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    SVGAImageView imageView1 = imageView;
                    if (null != imageView1) {
                        imageView1.stopAnimation();
                    }
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                }
            });
            // Each completion replaces the view's drawable and callback, so a later parse result
            // replaces an earlier one on the same view.
            imageView.startAnimation();
        }
    }

    @Override
    public void onError() {
    }
}
