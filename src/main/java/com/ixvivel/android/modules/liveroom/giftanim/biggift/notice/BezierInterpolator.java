/*
 * Maps animation progress through a cubic Bezier timing curve whose end points are fixed at (0,0)
 * and (1,1) and whose two control points come from the constructor. getInterpolation looks for the
 * curve parameter whose x first reaches the input time by scanning 4096 even steps, then returns
 * the curve's y at that parameter.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift.notice;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator
{
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();

    // Index where the previous search stopped; the next search starts from here and is reset at time 0 and 1.
    private int lastIndex = 0;

    public BezierInterpolator(float x1, float y1, float x2, float y2)
    {
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2.x = x2;
        controlPoint2.y = y2;
    }

    @Override
    public float getInterpolation(float time)
    {
        if (time == 0)
        {
            lastIndex = 0;
        }
        double x = time;
        // The scan starts at the last hit, so rising times cost few steps. If no step reaches the
        // time, x keeps the last step tried, 4095/4096.
        for (int i = lastIndex; i < 4096; i++)
        {
            x = i * (1 / 4096f);
            if (bezier(x, controlPoint1.x, controlPoint2.x) >= time)
            {
                lastIndex = i;
                break;
            }
        }
        double y = bezier(x, controlPoint1.y, controlPoint2.y);
        if (time == 1)
        {
            lastIndex = 0;
        }
        return (float) y;
    }

    public static double bezier(double t, double p1, double p2)
    {
        final double f1 = 1 - t;
        // This is the Bernstein form with P0 = 0 and P3 = 1. For example, t = 0.5 gives 0.375*p1 +
        // 0.375*p2 + 0.125.
        return 3 * p1 * f1 * f1 * t + 3 * p2 * f1 * t * t + t * t * t;
    }

}
