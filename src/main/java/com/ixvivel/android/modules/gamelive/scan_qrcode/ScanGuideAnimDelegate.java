/*
 * Plays a one-time animated guide over a scan screen, with the mode choosing which first-time flag
 * applies. bindView inflates the guide stub and looks up its icons only while that flag is still
 * true. playIntro fades in icon 1, then playStep slides icon 1 left while icon 2 pops in. After a
 * 500 ms pause icon 2 bounces, and GuideHintListener saves the flag and schedules the overlay to
 * hide. The finish listener is called only when a stage finds its views missing, not at the end of
 * a normal run.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.CommonHelper;

import app.util.CommonUtils;

public class ScanGuideAnimDelegate extends BasePresenter {

    @BindView(R.id.stub_scan_guide)
    ViewStub stub_scan_guide;

    /**
     * Package-private because GuideHideTask and GuideHintListener read these views.
     */
    View guideRoot, guideIcon3;
    private View guideIcon1, guideIcon2, guideWrap;
    /**
     * Shared with GuideHintListener, which posts the hide task on it.
     */
    WeakHandler handler = new WeakHandler();
    private ObjectAnimator animator;
    private AnimatorSet animatorSet;
    int mode = 1;   // 1: scan-to-live guide  2: my QR code guide
    private GuideFinishListener listener;

    public ScanGuideAnimDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Sets the mode directly; the one-argument constructor keeps mode 1.
     */
    public ScanGuideAnimDelegate(BaseActivity activity, int type) {
        this(activity);
        mode = type;
    }

    public void setListener(GuideFinishListener listener) {
        this.listener = listener;
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onGuideFinished();
        }
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);

        boolean showGuide = true;
        // A mode other than 1 or 2 leaves showGuide true, so the guide is shown every time.
        if (mode == 1) {
            // 扫一扫直播界面的第一次引导
            showGuide = (Boolean) CommonUtils.getPreference(getActivity(), "SP_IS_FIRST_SCAN", true);
        } else if (mode == 2) {
            // 我的界面二维码 的第一次引导
            showGuide = (Boolean) CommonUtils.getPreference(getActivity(), "SP_IS_FIRST_ME_SCAN", true);
        }

        if (showGuide) {
            // A ViewStub can be inflated only once, so the inflated root is kept and reused if
            // bindView runs again.
            if (guideRoot == null) {
                guideRoot = stub_scan_guide.inflate();
                if (guideRoot == null) {
                    return;
                }
            }
            guideRoot.setVisibility(View.VISIBLE);
            guideWrap = guideRoot.findViewById(R.id.wrap_scan_guide_layout);
            guideWrap.setVisibility(View.VISIBLE);
            guideIcon1 = guideRoot.findViewById(R.id.iv_scan_guide_1);
            guideIcon2 = guideRoot.findViewById(R.id.iv_scan_guide_2);
            guideIcon3 = guideRoot.findViewById(R.id.iv_scan_guide_3);
        }
    }

    public void playStep() {
        // The icons are null when the guide was skipped, so the listener is told at once.
        if (guideIcon1 == null || guideIcon2 == null) {
            notifyFinished();
            return;
        }

        guideIcon1.setVisibility(View.VISIBLE);
        guideIcon2.setVisibility(View.VISIBLE);

        // Cancels a previous run so replays do not stack animations on the same views.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        CommonHelper.enableHardwareLayer(getActivity(), guideRoot);

        // 12 dp in pixels; for example, at density 3 the slide goes from 0 to -36 px.
        int offset = ScreenUtils.dp2px(getActivity(), 12f);

        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(guideIcon1, View.TRANSLATION_X, 0, -offset);

        PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0.1f, 1f);
        PropertyValuesHolder growX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f, 1f);
        PropertyValuesHolder growY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f, 1f);
        ObjectAnimator popAnim = ObjectAnimator.ofPropertyValuesHolder(guideIcon2, fadeIn, growX, growY);

        // The duration set on the AnimatorSet applies to both children, and play().with() runs
        // them together for 800 ms.
        animatorSet.setDuration(800);
        animatorSet.play(popAnim).with(slideAnim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (guideIcon2 == null) {
                            notifyFinished();
                            return;
                        }

                        if (animator != null) animator.cancel();

                        guideIcon2.setVisibility(View.VISIBLE);
                        // Moves icon 2 up 30 px and back over 1500 ms with ease-in and ease-out.
                        animator = ObjectAnimator.ofFloat(guideIcon2, View.TRANSLATION_Y, 0, -30, 0);
                        animator.setDuration(1500);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.addListener(new GuideHintListener(ScanGuideAnimDelegate.this));
                        animator.start();
                    }
                }, 500);
            }
        });

        animatorSet.start();
    }

    public void playIntro() {
        if (guideIcon1 == null) {
            notifyFinished();
            return;
        }

        // Only one animator is kept in the field, so any earlier one is stopped first.
        if (animator != null) animator.cancel();

        guideIcon1.setVisibility(View.VISIBLE);

        CommonHelper.enableHardwareLayer(getActivity(), guideRoot);

        PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0.2f, 1f);
        animator = ObjectAnimator.ofPropertyValuesHolder(guideIcon1, fadeIn);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playStep();
            }
        });

        animator.start();
    }

    public interface GuideFinishListener {
        void onGuideFinished();
    }

}
