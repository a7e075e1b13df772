/*
 * Completion callback for SVGAParser. It wraps the parsed entity in an SVGADrawable, sets it on
 * the given image view and steps to frame 0 without playing, which leaves the first frame showing.
 */
package com.ixvivel.android.modules.social_post.view;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaLoadCallback implements SVGAParser.ParseCompletion
{

    final SVGAImageView imageView;

    SvgaLoadCallback(final SecondLayerCommentView view, final SVGAImageView imageView)
    {
        this.imageView = imageView;
    }

    public void onComplete(SVGAVideoEntity entity)
    {
        if (this.imageView != null)
        {
            SVGADrawable drawable = new SVGADrawable(entity);
            this.imageView.setImageDrawable(drawable);
            this.imageView.stepToFrame(0, false);
        }
    }

    public void onError()
    {
    }


}
