// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer no registry serves:
// the view that plays an animation. It shows the placeholder SVGADrawable and steps its frames on
// the main looper at the clip's frame rate, telling the SVGACallback of each step, each repeat and
// the end, as many times as loops asks (0 plays until stopped).
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loops = 0;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating = false;
    private int playedLoops = 0;

    /**
     * Each frame is one delayed post of this runnable on the main looper, where the library drives
     * its frames from a ValueAnimator; the delay is 1000/fps in whole milliseconds, so a 24 fps
     * clip steps every 41 ms.
     */
    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
        drawable.setCleared(clearsAfterStop);
        setImageDrawable(drawable);
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        handler.removeCallbacks(stepper);
        drawable.setCleared(false);
        drawable.setCurrentFrame(0);
        playedLoops = 0;
        animating = true;
        handler.postDelayed(stepper, frameMillis(drawable));
    }

    private static long frameMillis(SVGADrawable drawable) {
        int fps = drawable.getVideoItem().getFPS();
        return fps > 0 ? 1000L / fps : 16L;
    }

    private void step() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null || !animating) {
            animating = false;
            return;
        }
        int frames = Math.max(1, drawable.getVideoItem().getFrames());
        int frame = drawable.getCurrentFrame() + 1;
        if (frame < frames) {
            drawable.setCurrentFrame(frame);
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
            handler.postDelayed(stepper, frameMillis(drawable));
            return;
        }
        playedLoops++;
        if (loops <= 0 || playedLoops < loops) {
            drawable.setCurrentFrame(0);
            if (callback != null) {
                callback.onRepeat();
            }
            handler.postDelayed(stepper, frameMillis(drawable));
            return;
        }
        animating = false;
        drawable.setCleared(clearsAfterStop);
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void pauseAnimation() {
        handler.removeCallbacks(stepper);
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(stepper);
        animating = false;
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.setCleared(clear);
        }
    }

    /** Shows the given frame; andPlay goes on playing from it. */
    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        int frames = Math.max(1, drawable.getVideoItem().getFrames());
        drawable.setCleared(false);
        drawable.setCurrentFrame(Math.max(0, Math.min(frame, frames - 1)));
        if (andPlay) {
            playedLoops = 0;
            animating = true;
            handler.postDelayed(stepper, frameMillis(drawable));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }
}
