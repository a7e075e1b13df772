/*
 * Shows a rate-the-app prompt inflated from a ViewStub, gated by RateManager's stored counters and
 * by TabStateManager's record of other pop-ups. setViewStub registers the "RATE_DIALOG" tab and
 * has RateManager load its counters and count this launch. onInit schedules showRateDialog 300 ms
 * later, and event 28697 reposts it at once; both use the same WeakHandler and remove any pending
 * run first. A successful show sets the tab state to 1 and calls RateManager.reset. Every
 * dismissal path (close, Play Store, feedback, Back) hides the view and goes through
 * markRateDismissed.
 */
package com.ixvivel.android.modules.main.rate;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.SdCardConfig;
import com.ixvivel.android.modules.main.TabStateManager;
import com.ixvivel.android.modules.setting.feedback.FeedbackActivityV2;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

import java.util.Map;

/**
 * A presenter to display the rating dialog
 *
 */
public class RateDialogPresenter extends BasePresenter implements View.OnClickListener {

    private final String tag = RateDialogPresenter.class.getSimpleName();

    private TextView googleButton;
    private TextView feedbackButton;
    private ImageView closeButton;

    /**
     * Holds pending showRunnable posts; unbindView clears them so a delayed show cannot fire after
     * the view is unbound.
     */
    private WeakHandler handler;

    /**
     * Create an instance of {@link RateDialogPresenter}
     *
     * @param activity Parent activity
     */
    public RateDialogPresenter(BaseActivity activity) {
        super(activity);

        handler = new WeakHandler();
    }

    /**
     * Open google play store for rating
     */
    private void openMarketRating(){
        ScreenUtils.checkAppInstalled(getActivity(), "com.android.vending", new ScreenUtils.InstallCallback() {
            @Override
            public void onResult(boolean exist) {
                if (exist) {
                    Uri uri = Uri.parse("market://details?id=com.example.app");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // A null resolveActivity means no app can handle the market URI, so a toast is
                    // shown instead of calling startActivity.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        getActivity().startActivity(intent);
                    } else {
                        ToastUtils.show(getActivity(), getActivity().getString(R.string.share_app_not_installed, "Google Play Store"));
                    }

                    // This is stored whenever the store package is installed, even if the intent
                    // did not resolve.
                    SdCardConfig.putConfigValue("HAS_RATE_CLICK",String.valueOf(true));

                } else {
                    ToastUtils.show(getActivity(), getActivity().getString(R.string.share_app_not_installed, "Google Play Store"));
                }
            }
        });
    }

    /**
     * Used by every dismissal path: sets the tab state to 2 (display sets 1) and posts event
     * 28707.
     */
    private void markRateDismissed() {
        TabStateManager.getInstance().setTabState("RATE_DIALOG", 2);
        postEventId(28707);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rate_close:
                // Only the close branch checks rootView; the other buttons can only be tapped
                // after inflation has set it.
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                    markRateDismissed();
                }
                break;
            case R.id.tv_rate_google:
                AppLogger.logEvent(getActivity(), "ratescreen", "appstore", (String) null, (Map) null);
                openMarketRating();
                // Runs whether or not the store actually opens. It only writes the preference,
                // which loadState reads into the in-memory flag.
                RateManager.getInstance().markCommitted();
                rootView.setVisibility(View.GONE);
                markRateDismissed();
                break;
            case R.id.tv_rate_feedback:
                AppLogger.logEvent(getActivity(), "ratescreen", "feedback", (String) null, (Map) null);
                getActivity().startActivity(new Intent(getActivity(), FeedbackActivityV2.class));
                rootView.setVisibility(View.GONE);
                markRateDismissed();
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (!isActivityActive()) {
            return;
        }

        if (event.getEventCode() == 28697) {
            // Removing before posting keeps at most one pending show and replaces the 300 ms
            // delayed run from onInit.
            handler.removeCallbacks(showRunnable);
            handler.post(showRunnable);
        }
    }

    @Override
    public void onInit() {
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, 300);
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showRateDialog();
        }
    };

    /**
     * Display rating dialog
     */
    public void showRateDialog() {
        if (!isActivityActive()) {
            return;
        }

        /**
         * The dialog is shown only if:
         *      1. It has not been committed and was shown fewer than 3 times
         *      2. Top up success, withdraw success or the app was launched 10 times
         *      3. The app was launched at least 5 times since the last display
         *      4. No other popup dialog is on display
         */

        if (RateManager.getInstance().isRateDialogExhausted()) {
            Logger.error(tag, "显示超过3次或者已经提交过", null);
            return;
        }

        if (!RateManager.getInstance().isEngaged()) {
            Logger.error(tag, "不满足任意一个条件", null);
            return;
        }

        // Worked example: on a fresh install the interval preference defaults to 5 and loadState
        // raises it to 6, so this passes on the first launch. After a display, reset zeroes it,
        // and it reaches 5 again on the fifth launch afterwards; the launch count likewise
        // restarts.
        if (!RateManager.getInstance().isStartIntervalReached()) {
            Logger.error(tag, "间隔少于5次", null);
            return;
        }

        if (TabStateManager.getInstance().hasActiveTab()) {
            Logger.error(tag, "有其他弹窗在显示", null);
            return;
        }

        Logger.error(tag, "显示弹窗", null);

        // Everything below runs only on first inflation; once rootView exists, later calls change
        // nothing, so a hidden (GONE) view stays hidden.
        if (rootView == null) {
            inflateView();
            if (rootView != null) {
                // The root has no matching case in onClick, but giving it a listener makes it
                // clickable, so taps on the backdrop are consumed rather than reaching views
                // beneath.
                rootView.setOnClickListener(this);
                googleButton = (TextView) rootView.findViewById(R.id.tv_rate_google);
                feedbackButton = (TextView) rootView.findViewById(R.id.tv_rate_feedback);
                TextView title = (TextView) rootView.findViewById(R.id.tv_rate_title);

                googleButton.setOnClickListener(this);
                feedbackButton.setOnClickListener(this);

                closeButton = (ImageView) rootView.findViewById(R.id.iv_rate_close);
                closeButton.setOnClickListener(this);

                SpannableBuilder spannableBuilder = new SpannableBuilder();
                spannableBuilder.append(getString4(R.string.app_store_score_title),
                        new CustomCharacterStyle());

                title.setText(spannableBuilder);

                TabStateManager.getInstance().setTabState("RATE_DIALOG", 1);

                // Counts one display toward the limit of 3 and zeroes the engagement and interval
                // counters, so the next prompt needs new engagement.
                RateManager.getInstance().reset();

                AppLogger.logEvent(getActivity(), "ratescreen", "show", (String) null, (Map) null);
            }
        }
    }

    @Override
    public void setViewStub(ViewStub viewStub) {
        super.setViewStub(viewStub);

        TabStateManager.getInstance().addTab(new TabStateManager.TabItem("RATE_DIALOG"));

        // The counters that showRateDialog checks are loaded here, and the load counts this call
        // as one app launch.
        RateManager.getInstance().loadState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, returning true, only while the prompt is visible; otherwise false lets
        // the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                rootView != null && rootView.isShown()) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                markRateDismissed();
            }

            return true;
        }

        return false;
    }

}
