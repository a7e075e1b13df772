/*
 * Shows a start countdown over the live screen. Each number scales from 4x down to normal in 300
 * ms, and the next smaller number follows 500 ms later; after 1, the view hides and the listener's
 * onCountdownEnd runs. A countdown starts either from startCountdown, which also sets the
 * listener, or once from event 8204, which starts at 3 after 500 ms. The WeakHandler holds the
 * pending steps, and unbindView and onBecomeVisible cancel them and reset the views.
 */
package com.ixvivel.android.modules.livepusher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.StrokedTextView;

public class CountDownAnimDelegate extends BasePresenter {
    @BindView(R.id.countdown_text_layout)
    View countdownTextLayout;
    @BindView(R.id.countdown_text)
    StrokedTextView countdownText;
    private WeakHandler handler = new WeakHandler();
    private ObjectAnimator scaleAnimator;

    /**
     * Set on the first 8204 event and never reset, so that event starts at most one countdown per
     * instance.
     */
    private boolean countdownStarted = false;
    private CountdownListener callback;

    public interface CountdownListener {
        void onCountdownStart();

        void onCountdownEnd();
    }

    public CountDownAnimDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Runs one step of the countdown, and onCountdownStart fires on every step, not only the
     * first. The view stub is inflated on the first step. If the activity is not visible, the
     * chain stops and onCountdownEnd is not called.
     */
    private void showCountdown(final int countdown) {
        if (!isActivityVisible()) {
            return;
        }

        if (callback != null) {
            callback.onCountdownStart();
        }

        if (rootView == null) {
            inflateView();
            resetCountdownView();
        }

        if (countdownText == null) return;

        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }

        countdownText.setText(String.valueOf(countdown));
        // A hardware layer is used during the scale and set back to none when the animation ends.
        countdownText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        countdownTextLayout.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);

        // The keyframes go from scale 4 at fraction 0 to scale 1 at fraction 1, and the accelerate
        // interpolator makes the shrink speed up toward the end.
        Keyframe kf0 = Keyframe.ofFloat(0, 4f);
        Keyframe kf1 = Keyframe.ofFloat(1.0f, 1f);
        PropertyValuesHolder sclaeX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X, new Keyframe[]{kf0, kf1});
        PropertyValuesHolder sclaeY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y, new Keyframe[]{kf0, kf1});
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(countdownText,
                sclaeX, sclaeY);
        scaleAnimator.setInterpolator(new AccelerateInterpolator(0.6f));
        scaleAnimator.setDuration(300);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TextView countdownText = CountDownAnimDelegate.this.countdownText;
                if (countdownText == null) return;
                countdownText.setLayerType(View.LAYER_TYPE_NONE, null);
                ObjectAnimator animator = (ObjectAnimator) animation;
                View target = (View) animator.getTarget();
                if (target != null) {
                    target.setScaleX(1.0f);
                    target.setScaleY(1.0f);
                }

                // Traced from 3: it shows 3, then 2 after 300 + 500 ms, then 1. After 1, countdown
                // - 1 is 0, so both views hide and onCountdownEnd runs.
                if (countdown - 1 > 0) {
                    final int nextCountdown = countdown - 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCountdown(nextCountdown);
                        }
                    }, 500);
                } else {
                    countdownTextLayout.setVisibility(View.GONE);
                    CountDownAnimDelegate.this.countdownText.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onCountdownEnd();
                    }
                }
            }
        });
        scaleAnimator.start();
    }

    /**
     * Hides both views, and cancels a running animation only after removing its listeners, so the
     * cancel schedules no further step and fires no end callback.
     */
    private void resetCountdownView() {
        if (countdownTextLayout != null && countdownText != null) {
            countdownTextLayout.setOnClickListener(null);
            countdownTextLayout.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
        }
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    @Override
    public void unbindView() {
        // Pending steps are removed so none of them runs on unbound views.
        super.unbindView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        resetCountdownView();
    }

    @Override
    public void onEventBusMainThread(final EventWrapper wrap) {
        final int ev = wrap.getEventCode();
        if (ev == 8204) {
            if (!countdownStarted) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCountdown(3);
                    }
                }, 500);
                countdownStarted = true;
            }
        }
    }

    @Override
    public void onBecomeVisible() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (scaleAnimator != null) {
            if (callback != null) {
                callback.onCountdownEnd();
            }
        }
        resetCountdownView();
    }

    @Override
    public void setViewStub(ViewStub viewStub) {
        super.setViewStub(viewStub);
    }

    public void startCountdown(int countdown, CountdownListener callback) {
        // Replaces any earlier listener before the first step runs.
        this.callback = callback;
        showCountdown(countdown);
    }

}
