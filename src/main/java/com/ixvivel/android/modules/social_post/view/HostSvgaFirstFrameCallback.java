/*
 * Shows a parsed SVGA file as a still image: it sets the drawable and steps to frame 0 without
 * playing. Parse errors are ignored, and the view keeps its current drawable.
 */
package com.ixvivel.android.modules.social_post.view;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class HostSvgaFirstFrameCallback implements SVGAParser.ParseCompletion {

    final SVGAImageView image;

    HostSvgaFirstFrameCallback(HostSocialPostCommentView hostView, SVGAImageView image) {
        this.image = image;
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        // With a null view, the parsed result is dropped.
        if (image != null) {
            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
            image.setImageDrawable(drawable);
            image.stepToFrame(0, false);
        }
    }

    @Override
    public void onError() {

    }
}
