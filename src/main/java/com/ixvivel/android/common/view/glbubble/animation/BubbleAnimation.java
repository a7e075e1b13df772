/*
 * Base for time-driven changes to one bubble: update turns an absolute timeline into a 0 to 1
 * progress factor, passes it to the subclass's applyValue, and calls the end listener once the
 * window has passed. The base class never applies the interpolator itself; the subclasses read it
 * when they compute values.
 */
package com.ixvivel.android.common.view.glbubble.animation;

import android.view.animation.Interpolator;

import com.ixvivel.android.common.view.glbubble.BubbleParticle;

public abstract class BubbleAnimation {

    //动画执行开始时间
    protected long startTime;
    //动画持续时间长度
    protected long duration;
    protected Interpolator interpolator;
    protected OnEndListener listener;

    public BubbleAnimation(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
    }

    protected abstract void applyValue(BubbleParticle bubble, float factor);

    public void update(BubbleParticle bubble, long timeline) {
        // A zero or negative duration turns the animation off and keeps the division below from
        // dividing by zero.
        if (duration <= 0)
            return;
        // Both ends are inclusive, so the last value applied within the window uses factor 1.
        if (timeline >= startTime && timeline <= startTime + duration) {
            //计算动画进行比例
            float factor = (timeline - startTime) * 1f / duration;

            //子类实现动画具体属性值的修改
            applyValue(bubble, factor);
        }

        // The listener fires on every update call past the end, not only once. For example, start
        // 100 and duration 400 trigger it for any timeline from 501 on.
        if (timeline > startTime + duration && listener != null) {
            listener.onEnd();
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnEndListener(OnEndListener listener) {
        this.listener = listener;
    }

    public interface OnEndListener{
        void onEnd();
    }
}
