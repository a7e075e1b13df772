/*
 * Moves a bubble's origin from a start point to an end point over the animation window. Each axis
 * is evaluated separately on a quadratic Bezier curve, with the optional interpolator reshaping
 * the progress first.
 */
package com.ixvivel.android.common.view.glbubble.animation;

import com.ixvivel.android.common.view.glbubble.BubbleParticle;

public class PathAnimation extends BubbleAnimation {

    private float startX;
    private float startY;
    private float endX;
    private float endY;

    public PathAnimation(float startX, float startY, float endX, float endY, long startTime, long duration) {
        super(startTime, duration);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    protected void applyValue(BubbleParticle bubble, float factor) {
        // When an axis does not move, the end value is set directly and no curve is evaluated.
        if (startX == endX) {
            bubble.originX = endX;
        }
        else {
            if (interpolator != null) {
                // Repeating startX as the middle control point makes x ease in: x = startX·(1−t²)
                // + endX·t², so going from 0 to 100 at t = 0.5 gives 25.
                bubble.originX = bezier(interpolator.getInterpolation(factor), startX, startX, endX);
            }
            else {
                bubble.originX = bezier(factor, startX, startX, endX);
            }
        }

        if (startY == endY) {
            bubble.originY = endY;
        }
        else {
            // A middle control point halfway between the ends makes the curve reduce to straight
            // linear motion: going from 0 to 100 at t = 0.5 gives 50.
            float centerY = (startY + endY) / 2f;
            if (interpolator != null) {
                bubble.originY = bezier(interpolator.getInterpolation(factor), startY, centerY, endY);
            }
            else {
                bubble.originY = bezier(factor, startY, centerY, endY);
            }
        }

    }

    /**
     * 二阶贝塞尔曲线
     * @param t 指定t ∈ [0, 1]即可获得曲线上的点
     * @param point1 起始控制点
     * @param point2 中间控制点
     * @param point3 结束控制点
     * @return 曲线上对应的点
     */
    private float bezier(float t, float point1, float point2, float point3) {
        // The formula is (1−t)²·p1 + 2t(1−t)·p2 + t²·p3. t is not clamped, so an interpolator that
        // returns values outside 0 to 1 moves the point past the ends.
        float inverseT = 1 - t;
        float x = t * t * point3 + (2 * t * inverseT * point2 + inverseT * inverseT * point1);

        return x;
    }
}
