/*
 * Runs 100 ms linear show/hide animations on views, sliding translationY or fading alpha, with at
 * most one tracked animator per view. Starting a new animation on a view first cancels and forgets
 * the previous one. Showing sets the view VISIBLE before animating; hiding an already GONE view
 * does nothing and returns null. When a hide ends the view is set GONE and its Y restored; every
 * end also turns the hardware layer off and drops the map entry.
 */
package com.ixvivel.android.modules.playback.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixvivel.android.common.utils.CommonHelper;

import java.util.HashMap;

public class VisibilityAnimator {



    /**
     * Keyed by View identity; an entry lives from start until its end listener or a newer
     * animation removes it.
     */
    private HashMap<View, ObjectAnimator> animators = new HashMap<>();

    public ObjectAnimator translateView(final boolean visible, final Context context, final View view, int from, int to) {
        if (view == null)
            return null;
        ObjectAnimator oldAnim = animators.get(view);
        if (oldAnim != null) {
            // Cancelling a started animator also fires its end listener, so an interrupted hide
            // still sets GONE and restores Y; the visibility read below comes after that.
            oldAnim.cancel();
            oldAnim.removeAllListeners();
            animators.remove(view);
        }
        final int oldVisibility = view.getVisibility();
        // getY is the layout top plus translationY; e.g. top 100 and translation 0 give 100, and
        // setY(100) after the hide puts translationY back to 0.
        final float translationY = view.getY();
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else if (oldVisibility == View.GONE) {
            // 已经是不可见的了，直接无需操作
            return null;
        }

        // The hardware layer stays on for the animation's length and is turned off in the end
        // listener.
        CommonHelper.enableHardwareLayer(context, view);
        // from and to are absolute translationY values in pixels, not offsets from the current
        // position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    view.setVisibility(View.GONE);
                    view.setY(translationY);
                }
                CommonHelper.disableHardwareLayer(context, view);
                animators.remove(view);
            }
        });
        animator.start();
        animators.put(view, animator);

        return animator;
    }

    public ObjectAnimator fadeView(final boolean visible, final Context context, final View view, int from, int to) {
        if (view == null) return null;
        ObjectAnimator oldAnim = animators.get(view);
        if (oldAnim != null) {
            oldAnim.cancel();
            oldAnim.removeAllListeners();
            animators.remove(view);
        }
        final int oldVisibility = view.getVisibility();
        // Y is saved and restored here too, although only alpha animates.
        final float translationY = view.getY();
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else if (oldVisibility == View.GONE) {
            return null;
        }

        CommonHelper.enableHardwareLayer(context, view);
        // from and to are alpha values; as ints they can only be whole steps such as 0 and 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    view.setVisibility(View.GONE);
                    view.setY(translationY);
                }

                CommonHelper.disableHardwareLayer(context, view);
                animators.remove(view);
            }
        });
        animator.start();
        animators.put(view, animator);

        return animator;
    }
}
