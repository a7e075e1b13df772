/*
 * A single textured sprite whose position, opacity and size are driven by a list of timed
 * animations. The first start() call fixes the start time and builds three animations: a 5-second
 * path that hides the particle when it ends, a fade from 1 to 0 running from 1 s to 4 s, and a
 * 0-to-1 pop-in with overshoot over the first second. Each later call updates all of them to the
 * current time.
 */
package com.ixvivel.android.common.view.glbubble;

import android.view.animation.OvershootInterpolator;

import com.ixvivel.android.common.view.glbubble.animation.AlphaAnimation;
import com.ixvivel.android.common.view.glbubble.animation.BubbleAnimation;
import com.ixvivel.android.common.view.glbubble.animation.PathAnimation;
import com.ixvivel.android.common.view.glbubble.animation.ScaleAnimation;

import java.util.ArrayList;

public class BubbleParticle {

    public float originX = 0, originY = 0;
    public float width = 0, height = 0;
    public float alpha = 1f, scale = 1f;
    /**
     * The default texture coordinates cover the whole image with v flipped; BubbleAtlas overwrites
     * them with a single slice.
     */
    public float texLeft = 0f, texTop = 1f;
    public float texRight = 1f, texBottom = 0f;
    public boolean visible = true;

    private int offsetX, offsetY;
    public long startTime = 0L;

    private ArrayList<BubbleAnimation> animations = new ArrayList<>();

    public BubbleParticle(float originX, float originY, float width, float height) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
    }

    // First call sets up the animations, later calls advance them
    public void start() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
            PathAnimation pa = new PathAnimation(originX, originY, offsetX, offsetY, startTime, 5000L);
            pa.setOnEndListener(new BubbleAnimation.OnEndListener() {
                @Override
                public void onEnd() {
                    visible = false;
                }
            });
            animations.add(pa);

            alpha = 1.0f;

            AlphaAnimation aa = new AlphaAnimation(alpha, 0f, startTime + 1000L, 3000L);
            animations.add(aa);

            scale = 0.0f;

            ScaleAnimation sa = new ScaleAnimation(scale, 1.0f, startTime, 1000L);
            sa.setInterpolator(new OvershootInterpolator(1.5f));
            animations.add(sa);

        } else {
            long time = System.currentTimeMillis();
            for (BubbleAnimation anim :animations) {
                if (anim != null) anim.update(this, time);
            }
        }
    }

    /**
     * Read only by the first start() call, so it must be set before then.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }
}
