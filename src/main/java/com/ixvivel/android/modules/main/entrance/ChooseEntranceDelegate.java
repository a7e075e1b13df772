/*
 * Drives a chooser panel that opens from the go-live image with spring and keyframe animations.
 * show inflates the stubbed layout once, wires the panel and its three option buttons, and shrinks
 * the go-live image. The staggered step runnables and animator listeners it creates receive this
 * delegate and call back into the static and package-private helpers here. Hiding runs in reverse:
 * startHide posts three steps in reverse order, and hideEntranceAnimated shrinks the close button,
 * fades the panel and springs the go-live image back, whose end resets the views. The animating
 * flag blocks a new show or hide mid-sequence, and bindView must run before show.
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
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;

public class ChooseEntranceDelegate extends BasePresenter {
    @BindView(R.id.go_live_img)
    ImageView goLiveImg;

    @BindView(R.id.choose_entrance_stub)
    ViewStub entranceStub;
    /**
     * Null until show inflates entranceStub; the close button and the three wraps are looked up
     * from it then, so they are null before the first show.
     */
    View entranceView;
    ImageView closeButton;
    ViewGroup middleWrap;
    ViewGroup btnLeftWrap;
    ViewGroup btnRightWrap;

    SpringAnimation leftTween;
    SpringAnimation rightTween;
    SpringAnimation middleTween;
    SpringAnimation closeTween;

    ObjectAnimator btnLeftAnim;
    ObjectAnimator btnRightAnim;
    ObjectAnimator entranceShowAnim;
    SpringAnimation spareTween;
    private ObjectAnimator closeShowAnim;
    private ObjectAnimator entranceFadeAnim;
    private ObjectAnimator goLiveShowAnim;
    private SpringAnimation goLiveTweenO;
    private SpringAnimation goLiveTweenP;
    private Runnable hideStepOneRunnable;
    private Runnable hideStepTwoRunnable;
    private Runnable hideStepThreeRunnable;

    /**
     * shortDuration is the base step of the show stagger and the go-live shrink; longDuration
     * times the close button's entrance.
     */
    private long shortDuration = 70, longDuration = 100;
    private ObjectAnimator closeHideAnim;
    private long closeDuration = 80;
    /**
     * Field initializers run once, so the delays are fixed at 70, 140 and 210 ms; changing
     * shortDuration later does not move them.
     */
    long stepOneDelay = shortDuration;
    long stepTwoDelay = stepOneDelay + shortDuration;
    long stepThreeDelay = stepTwoDelay + shortDuration;
    long rotateDuration = 120;

    /**
     * These defaults are overwritten on every show with the results of dpToPx for 90, 90 and 104.
     */
    float leftOffset = 110f;
    float rightOffset = 90f;
    float middleOffset = 104f;

    /**
     * Set by show and startHide and cleared in startGoLiveTween's end listener; while true, both
     * show and startHide return at once.
     */
    boolean animating = false;
    Runnable stepOneRunnable;
    Runnable stepTwoRunnable;
    Runnable stepThreeRunnable;
    EntranceListener listener;
    /**
     * Shared by every translation spring built here, so they all settle at final position 0 with
     * the same feel.
     */
    private final SpringForce springConfig;
    private BaseActivity baseActivity;
    private Context appContext;

    public ChooseEntranceDelegate(BaseActivity activity) {
        super(activity);

        // A damping ratio below 1 lets the springs overshoot and bounce before they settle;
        // stiffness 200 keeps the motion fairly slow.
        SpringForce springConfig = new SpringForce();
        springConfig.setDampingRatio(0.65f);
        springConfig.setStiffness(200f);
        springConfig.setFinalPosition(0f);
        this.springConfig = springConfig;
    }

    // Posts the staggered show steps of the entrance buttons.
    static void postShowSteps(ChooseEntranceDelegate delegate) {
        if (delegate.stepOneRunnable == null) {
            delegate.stepOneRunnable = new EntranceExpandRunnable(delegate);
        }
        if (delegate.stepTwoRunnable == null) {
            delegate.stepTwoRunnable = new EntranceCollapseRunnable(delegate);
        }
        if (delegate.stepThreeRunnable == null) {
            delegate.stepThreeRunnable = new EntranceSlideInRunnable(delegate);
        }

        // Removing each runnable before re-posting it leaves only one pending copy, so a repeat
        // call restarts the stagger instead of running steps twice.
        delegate.entranceView.removeCallbacks(delegate.stepOneRunnable);
        delegate.entranceView.postDelayed(delegate.stepOneRunnable, delegate.stepOneDelay);
        delegate.entranceView.removeCallbacks(delegate.stepTwoRunnable);
        delegate.entranceView.postDelayed(delegate.stepTwoRunnable, delegate.stepTwoDelay);
        delegate.entranceView.removeCallbacks(delegate.stepThreeRunnable);
        delegate.entranceView.postDelayed(delegate.stepThreeRunnable, delegate.stepThreeDelay);
    }

    /**
     * Cancels the show animators so they cannot fight the hide. It then posts the three hide steps
     * in reverse order: step three at 150 ms, step two at 250 ms and step one at 350 ms, 100 ms
     * apart.
     */
    final void startHide() {
        if (animating) {
            return;
        }
        cancelAnimator(entranceShowAnim);
        cancelAnimator(btnLeftAnim);
        cancelAnimator(btnRightAnim);

        animating = true;
        if (hideStepOneRunnable == null) {
            hideStepOneRunnable = new EntranceFadeOutFirstRunnable(this);
        }
        if (hideStepTwoRunnable == null) {
            hideStepTwoRunnable = new EntranceFadeOutSecondRunnable(this);
        }
        if (hideStepThreeRunnable == null) {
            hideStepThreeRunnable = new EntranceFadeOutThirdRunnable(this);
        }

        entranceView.removeCallbacks(hideStepThreeRunnable);
        entranceView.postDelayed(hideStepThreeRunnable, 150);
        entranceView.removeCallbacks(hideStepTwoRunnable);
        entranceView.postDelayed(hideStepTwoRunnable, 250);
        entranceView.removeCallbacks(hideStepOneRunnable);
        entranceView.postDelayed(hideStepOneRunnable, 350);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // Caches the activity and its application context; show reads appContext, so this must run
        // first.
        baseActivity = getActivity();
        appContext = baseActivity.getApplicationContext();
    }

    /**
     * Returns the panel to its closed state. entranceView and goLiveImg are null-checked, but the
     * four children are not, so this expects show to have inflated the stub already.
     */
    public void resetViews() {
        if (entranceView != null) {
            entranceView.setVisibility(View.GONE);
        }
        if (goLiveImg != null) {
            goLiveImg.setScaleX(1f);
            goLiveImg.setScaleY(1f);
            goLiveImg.setVisibility(View.VISIBLE);
        }
        btnRightWrap.setVisibility(View.INVISIBLE);
        btnLeftWrap.setVisibility(View.INVISIBLE);
        middleWrap.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Restarts the close button's entrance. It grows from 5% to full size over 100 ms while
     * rotation swings from -90° to 15° at 80%, to -8° at 90%, and settles at 0°, giving a small
     * wobble. The view is set INVISIBLE here, and the animator changes only scale and rotation.
     */
    public void showCloseButton() {
        cancelAnimator(closeShowAnim);

        closeButton.setScaleX(0.05f);
        closeButton.setScaleY(0.05f);
        closeButton.setVisibility(View.INVISIBLE);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 0.05f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 0.05f),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0, -90),
                Keyframe.ofFloat(0.8f, 15),
                Keyframe.ofFloat(0.9f, -8),
                Keyframe.ofFloat(1f, 0)
        );
        closeShowAnim = ObjectAnimator.ofPropertyValuesHolder(closeButton, scaleX, scaleY, rotation);
        closeShowAnim.setDuration(longDuration);
        closeShowAnim.addListener(new EntranceShowAnimListener(this));
        closeShowAnim.start();
    }

    /**
     * Replaces any running go-live springs with new ones that grow the image's X and Y scale from
     * 0 to 1. The spring is stiff and under-damped (0.5, 1500), so the image overshoots slightly.
     * Both springs share one SpringForce.
     */
    public void startGoLiveTween() {
        if (goLiveTweenO != null) {
            goLiveTweenO.cancel();
        }
        if (goLiveTweenP != null) {
            goLiveTweenP.cancel();
        }
        SpringForce springConfig = new SpringForce();
        springConfig.setDampingRatio(0.5f);
        springConfig.setStiffness(1500f);
        springConfig.setFinalPosition(1f);
        SpringAnimation tweenO = new SpringAnimation(goLiveImg, DynamicAnimation.SCALE_X);
        tweenO.setSpring(springConfig);
        tweenO.setStartValue(0);
        goLiveTweenO = tweenO;
        SpringAnimation tweenP = new SpringAnimation(goLiveImg, DynamicAnimation.SCALE_Y);
        tweenP.setSpring(springConfig);
        tweenP.setStartValue(0);
        goLiveTweenP = tweenP;
        goLiveTweenO.start();
        goLiveTweenP.start();

        // Only the Y spring reports its end. That runs resetViews and clears animating, which
        // closes the hide sequence and lets the next show start; a cancel also reports an end.
        goLiveTweenP.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation tween, boolean didComplete, float currentValue, float finalValue) {
                resetViews();
                animating = false;
            }
        });
    }

    /**
     * Runs two animations in parallel. The close button shrinks to 5% while turning to -90° over
     * closeDuration (80 ms), and the whole panel fades from opaque to clear over 220 ms.
     */
    public void hideEntranceAnimated() {
        cancelAnimator(closeHideAnim);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(1f, 0.05f)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(1f, 0.05f)

        );
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(1f, -90)
        );
        closeHideAnim = ObjectAnimator.ofPropertyValuesHolder(closeButton, scaleX, scaleY, rotation);
        closeHideAnim.setDuration(closeDuration);
        // Only this animation's end continues the chain, so the go-live spring starts at about 80
        // ms while the panel is still fading.
        closeHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                closeButton.setVisibility(View.INVISIBLE);
                startGoLiveTween();
            }
        });
        closeHideAnim.start();

        cancelAnimator(entranceFadeAnim);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0, 1 * 1f),
                Keyframe.ofFloat(1f, 0f)
        );
        entranceFadeAnim = ObjectAnimator.ofPropertyValuesHolder(entranceView, alpha);
        entranceFadeAnim.setDuration(220);
        entranceFadeAnim.start();
    }

    /**
     * Returns at once while animating. The first call inflates the stub, finds the close button
     * and wraps, and attaches one listener each to the panel and to the left, right and middle
     * wraps. Later calls reuse the inflated views.
     */
    public void show() {
        if (animating) {
            return;
        }

        if (entranceView == null) {
            entranceView = entranceStub.inflate();
            if (entranceView != null) {
                closeButton = entranceView.findViewById(R.id.img_entrance_close);
                middleWrap = entranceView.findViewById(R.id.entrance_middle_wrap);
                btnLeftWrap = entranceView.findViewById(R.id.entrance_btn_left_wrap);
                btnRightWrap = entranceView.findViewById(R.id.entrance_btn_right_wrap);

                if (entranceView != null) {
                    entranceView.setOnClickListener(new EntranceTapDismissListener(this));
                }
                btnLeftWrap.setOnClickListener(new EntranceSecondOptionClickListener(this));
                btnRightWrap.setOnClickListener(new EntranceFirstOptionClickListener(this));
                middleWrap.setOnClickListener(new EntranceThirdOptionClickListener(this));
            }
        }
        // Covers the case where inflation returned null, so nothing below touches a missing panel.
        if (entranceView == null) {
            return;
        }
        // Offsets are recomputed in pixels on each show. Under right-to-left layout only
        // leftOffset flips sign; rightOffset and middleOffset keep theirs.
        leftOffset = ScreenUtils.dpToPx(appContext, 90f);
        rightOffset = ScreenUtils.dpToPx(appContext, 90f);
        middleOffset = ScreenUtils.dpToPx(appContext, 104f);

        if (ScreenUtils.isRtl()) {
            leftOffset = -leftOffset;
        }

        // Alpha is restored because hideEntranceAnimated leaves the panel fully transparent.
        entranceView.setAlpha(1);
        entranceView.setVisibility(View.VISIBLE);
        cancelAnimator(goLiveShowAnim);
        animating = true;
        // Shrinks the go-live image from full size to 5% over shortDuration (70 ms);
        // EntranceHideAnimListener receives this animator's events.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(1f, 0.05f)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(1f, 0.05f)

        );
        goLiveShowAnim = ObjectAnimator.ofPropertyValuesHolder(goLiveImg, scaleX, scaleY);
        goLiveShowAnim.setDuration(shortDuration);
        goLiveShowAnim.addListener(new EntranceHideAnimListener(this));
        goLiveShowAnim.start();
    }

    /**
     * Static entry for callers that hold a delegate reference; it returns the animator unstarted.
     */
    static ObjectAnimator buildScaleInAnimator(ChooseEntranceDelegate delegate, ViewGroup target) {
        return delegate.createBtnScaleInAnimator(target);
    }

    @Override
    public void unbindView() {
        // All six posted steps are removed from entranceView first, so none of them runs after the
        // view is unbound.
        cancelCallback(stepOneRunnable);
        cancelCallback(stepTwoRunnable);
        cancelCallback(stepThreeRunnable);
        cancelCallback(hideStepOneRunnable);
        cancelCallback(hideStepTwoRunnable);
        cancelCallback(hideStepThreeRunnable);
        super.unbindView();
    }

    /**
     * toValue is used as the start value, so the view springs along Y from that offset back to 0.
     * For example, given middleOffset it travels from there to its laid-out spot, overshooting a
     * little on the way.
     */
    final SpringAnimation createMiddleTween(ViewGroup target, float toValue) {
        SpringAnimation tween = new SpringAnimation(target, DynamicAnimation.TRANSLATION_Y);
        tween.setSpring(springConfig);
        tween.setStartValue(toValue);
        tween.start();
        return tween;
    }

    static SpringAnimation startBtnTween(ChooseEntranceDelegate delegate, ViewGroup target, float toValue) {
        return delegate.createBtnTween(target, toValue);
    }

    /**
     * Builds, but does not start, a 220 ms scale from 5% to full size on both axes.
     */
    private ObjectAnimator createBtnScaleInAnimator(ViewGroup target) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 0.05f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 0.05f),
                Keyframe.ofFloat(1f, 1f)
        );
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        animator.setDuration(220);
        return animator;
    }

    /**
     * Same as createMiddleTween but along X: it starts at toValue and springs to 0.
     */
    private SpringAnimation createBtnTween(ViewGroup target, float toValue) {
        SpringAnimation tween = new SpringAnimation(target, DynamicAnimation.TRANSLATION_X);
        tween.setSpring(springConfig);
        tween.setStartValue(toValue);
        tween.start();
        return tween;
    }

    /**
     * Prepares a button to animate again. It stops both springs and the animator, skipping nulls,
     * and clears any rotation a hide animator left. It then makes the button visible and places it
     * at translateY.
     */
    final void resetButton(SpringAnimation leftTween, SpringAnimation rightTween, View target, ObjectAnimator anim, float translateY) {
        if (leftTween != null) {
            leftTween.cancel();
        }
        if (rightTween != null) {
            rightTween.cancel();
        }
        cancelAnimator(anim);
        target.setRotation(0);
        target.setVisibility(View.VISIBLE);
        target.setTranslationY(translateY);
    }

    // Cancels the given animator and builds a shrink-and-rotate animator that moves the view by the given offsets.
    static ObjectAnimator createHideAnimator(ChooseEntranceDelegate delegate, ObjectAnimator anim, float translateX,
            float translateY, View target) {
        delegate.cancelAnimator(anim);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(1f, 0.05f)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(1f, 0.05f)
        );
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(1f, -90)
        );
        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(1f, translateX)
        );
        PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(1f, translateY)
        );
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY, rotation,
                translationX, translationY);
        // Runs for rotateDuration (120 ms) and is returned unstarted. Its keyframes begin at
        // translation 0, so a view still offset jumps to 0 when it starts.
        animator.setDuration(delegate.rotateDuration);
        return animator;
    }

    /**
     * Listeners are removed before cancel because Animator.cancel also delivers onAnimationEnd.
     * Without this, cancelling closeHideAnim would still hide the button and start the go-live
     * spring.
     */
    private void cancelAnimator(ObjectAnimator anim) {
        if (anim != null) {
            anim.removeAllUpdateListeners();
            anim.removeAllListeners();
            anim.cancel();
        }
    }

    /**
     * Null runnables are skipped because each is created lazily on first use.
     */
    private void cancelCallback(Runnable runnable) {
        if (runnable != null) {
            entranceView.removeCallbacks(runnable);
        }
    }

    /**
     * Back is consumed only while the panel is visible. It still returns true when startHide
     * ignores it mid-animation; otherwise false lets the activity handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (entranceView != null && entranceView.getVisibility() == View.VISIBLE) {
                startHide();
                return true;
            }
        }
        return false;
    }

    public void setListener(EntranceListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three entrance options; setListener keeps one instance, and a later call
     * replaces it.
     */
    public interface EntranceListener {
        void onFirstOptionClick();
        void onSecondOptionClick();
        void onThirdOptionClick();
    }
}
