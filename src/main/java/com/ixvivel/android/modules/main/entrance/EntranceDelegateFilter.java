/*
 * Runs the back-key close sequence of an entrance filter overlay. When the overlay is visible,
 * onKeyDown sets closing and posts two collapse runnables on the overlay view: one for the right
 * container at 150 ms and one for the left at 350 ms. Each runnable shrinks, rotates and moves its
 * container through createCollapseAnimator. When the right container's collapse ends,
 * playExitAnimation shrinks the choose icon and fades the overlay, then startSpringAnimations
 * springs goLiveImg back in; its end listener restores all views and clears closing. Animators and
 * posted runnables are kept in fields so each can be cancelled before it is replaced or on unbind.
 */
package com.ixvivel.android.modules.main.entrance;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;

public class EntranceDelegateFilter extends BasePresenter {
    /**
     * goLiveImg and entranceViewStub are filled by EntranceDelegateFilter_ViewBinding from the
     * bound view's ids.
     */
    @BindView(R.id.go_live_img)
    ImageView goLiveImg;
    @BindView(R.id.choose_entrance_filter_stub)
    ViewStub entranceViewStub;

    private BaseActivity hostActivity;
    private ImageView chooseIcon;
    private View entranceOverlay;
    ViewGroup leftContainer;
    ViewGroup rightContainer;
    ObjectAnimator leftSlideAnimator;
    ObjectAnimator rightSlideAnimator;
    private ObjectAnimator iconAnimator;
    private ObjectAnimator overlayFadeAnimator;
    private SpringAnimation springAnimX;
    private SpringAnimation springAnimY;

    /**
     * Horizontal travel of a collapsing container: the left container moves +110 on X and the
     * right one -110.
     */
    float leftOffset = 110.0F;
    /**
     * Vertical travel on Y, shared by both containers, so each ends 90 below its start.
     */
    float verticalOffset = 90.0F;

    /**
     * True from the first handled back press until the goLiveImg spring ends; while set, further
     * back presses are consumed without starting a second close.
     */
    private boolean closing = false;

    /**
     * hideLeftTask holds a FilterRightSlideRunnable and hideRightTask a FilterLeftSlideRunnable;
     * both are created lazily in onKeyDown and reused.
     */
    private Runnable pendingTaskA;
    private Runnable pendingTaskB;
    private Runnable hideLeftTask;
    private Runnable hideRightTask;

    public EntranceDelegateFilter(BaseActivity activity) {
        super(activity);
        SpringForce spring = new SpringForce();
        spring.setDampingRatio(0.65f);
        spring.setStiffness(200f);
        spring.setFinalPosition(0.0f);
    }

    @Override
    public void unbindView() {
        // Removes posted collapse steps first, so none of them runs after the view is unbound.
        cancelCallback(pendingTaskA);
        cancelCallback(pendingTaskB);
        cancelCallback(hideLeftTask);
        cancelCallback(hideRightTask);
        super.unbindView();
    }

    /**
     * Puts everything back at rest: overlay gone, goLiveImg at full scale and visible, and both
     * containers and the choose icon invisible but still laid out.
     */
    public void hideAllViews() {
        if (entranceOverlay != null) {
            entranceOverlay.setVisibility(View.GONE);
        }
        if (goLiveImg != null) {
            goLiveImg.setScaleX(1.0f);
            goLiveImg.setScaleY(1.0f);
            goLiveImg.setVisibility(View.VISIBLE);
        }
        leftContainer.setVisibility(View.INVISIBLE);
        rightContainer.setVisibility(View.INVISIBLE);
        chooseIcon.setVisibility(View.INVISIBLE);
    }

    public void startSpringAnimations() {
        // Cancelling a spring that is still running also notifies its end listener, which calls
        // hideAllViews and clears closing.
        if (springAnimX != null) {
            springAnimX.cancel();
        }

        if (springAnimY != null) {
            springAnimY.cancel();
        }
        // goLiveImg's scale springs from 0 to a final 1.0; a damping ratio of 0.5 lets it
        // overshoot past 1 before it settles.
        SpringForce springForce = new SpringForce();
        springForce.setDampingRatio(0.5f);
        springForce.setStiffness(1500f);
        springForce.setFinalPosition(1.0f);
        // Both axes share the one springForce configuration and animate goLiveImg.
        SpringAnimation springAnimatorX = new SpringAnimation(goLiveImg, DynamicAnimation.SCALE_X);
        springAnimatorX.setSpring(springForce);
        springAnimatorX.setStartValue(0.0f);

        springAnimX = springAnimatorX;

        SpringAnimation springAnimatorY = new SpringAnimation(goLiveImg, DynamicAnimation.SCALE_Y);
        springAnimatorY.setSpring(springForce);
        springAnimatorY.setStartValue(0.0f);

        springAnimY = springAnimatorY;
        springAnimX.start();
        springAnimY.start();

        // Only the Y spring's end is watched; both springs start at 0 with the same force, so they
        // follow the same curve.
        springAnimY.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation spring, boolean canceled, float value, float velocity) {
                // 动画结束回调
                hideAllViews();
                // Clearing the flag here lets the next back press start a new close.
                closing = false;
            }
        });
    }


    public void playExitAnimation() {
        // Listeners are detached first, so the old icon animator's end listener does not start a
        // second spring.
        cancelAnimator(iconAnimator);
        final PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(1f, 0.05f));
        final PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(1f, 0.05f));
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1f, -90f));
        // The icon shrinks to 5% and turns -90 degrees in 80 ms, while the overlay fades from
        // alpha 1 to 0 over 220 ms.
        this.iconAnimator = ObjectAnimator.ofPropertyValuesHolder(chooseIcon, scaleXHolder, scaleYHolder, rotationHolder);
        iconAnimator.setDuration(80);
        iconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chooseIcon.setVisibility(View.INVISIBLE);
                // The spring starts about 80 ms in, while the overlay is still fading.
                startSpringAnimations();
            }
        });
        iconAnimator.start();
        cancelAnimator(overlayFadeAnimator);
        final PropertyValuesHolder alphaOverlay = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(1f, 0f));
        overlayFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(entranceOverlay, alphaOverlay);
        overlayFadeAnimator.setDuration(220);
        overlayFadeAnimator.start();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);

        hostActivity = getActivity();
        hostActivity.getApplicationContext();
    }

    // Cancels the previous animator, then builds one that shrinks, rotates and moves the view away.
    static ObjectAnimator createCollapseAnimator(EntranceDelegateFilter filter, ObjectAnimator animator,
            float translationX, float translationY, View view) {
        filter.cancelAnimator(animator);
        ObjectAnimator collapseAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(1f, 0.05f)),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(1f, 0.05f)),
                PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(1f, -90f)),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(1f, translationX)),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(1f, translationY)));
        collapseAnimator.setDuration(120);
        // It is returned unstarted, so the caller can add its end listener before starting it.
        return collapseAnimator;
    }

    private void cancelAnimator(ObjectAnimator animator) {
        if (animator != null) {
            // Listeners go before cancel because cancel reports onAnimationEnd to them; without
            // this, a cancelled collapse would still hide its container or start the exit
            // animation.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    private void cancelCallback(Runnable task) {
        if (task != null) {
            // Removes only this runnable from the overlay's queue; a null task was never created,
            // so there is nothing to remove.
            entranceOverlay.removeCallbacks(task);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        // The back key is handled only while the overlay exists and is VISIBLE; otherwise false
        // lets other handlers take it.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.entranceOverlay != null && this.entranceOverlay.getVisibility() == View.VISIBLE) {
            if (!closing) {
                // Stops any collapse still running, so the new ones start from fresh animators.
                cancelAnimator(leftSlideAnimator);
                cancelAnimator(rightSlideAnimator);

                closing = true;
                if (hideLeftTask == null) {
                    hideLeftTask = new FilterRightSlideRunnable(this);
                }

                if (hideRightTask == null) {
                    hideRightTask = new FilterLeftSlideRunnable(this);
                }

                // Removing before posting keeps at most one copy of each runnable queued.
                entranceOverlay.removeCallbacks(hideRightTask);
                // The right container collapses at 150 ms; its 120 ms animation ends near 270 ms
                // and then starts the exit animation.
                entranceOverlay.postDelayed(hideRightTask, 150L);

                entranceOverlay.removeCallbacks(hideLeftTask);
                // The left container collapses later, at 350 ms, and only hides itself when done.
                entranceOverlay.postDelayed(hideLeftTask, 350L);
            }

            // Returns true even while closing, so repeated back presses are consumed.
            return true;
        } else {
            return false;
        }
    }
}
