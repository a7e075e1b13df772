package com.ixvivel.android.modules.social_post.view;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Sets the parsed SVGA file on the view and then calls startAnimation(). A failed parse is ignored, and the
 * view keeps its current drawable.
 */
class SvgaLoopPlayCallback implements SVGAParser.ParseCompletion {

    final SVGAImageView image;

    SvgaLoopPlayCallback(FirstLayerCommentView commentView, SVGAImageView image) {
        this.image = image;
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        if (image != null) {
            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
            image.setImageDrawable(drawable);
            // The callback is attached before startAnimation() is called, so its onFinished() handler, which calls stopAnimation(),
            // is already in place.
            image.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    if (image != null) {
                        image.stopAnimation();
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }

            });
            image.startAnimation();
        }
    }

    @Override
    public void onError() {

    }
}
