/*
 * Bottom dialog that runs a network speed test against a given URL and shows the current bitrate
 * and progress. onCreate resets the progress bar, chooses a background image for the scene type,
 * disables the start button and then starts the test through the shared SpeedTestManager with a
 * SpeedTestListener. The static helpers updateSpeed and onTestFinished take the dialog as an
 * argument and update its views from test results. When the dialog is detached, the test is
 * stopped, and a positive speed value is posted as an event.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseBottomDialog;

import theme.support.content.res.ColorResolver;

import app.net.probe.SpeedTester;
import app.net.probe.SpeedTestManager;

import java.text.DecimalFormat;

public class SpeedTestDialog extends BaseBottomDialog {

    @BindView(R.id.tv_start_test)
    TextView btnStart;

    @BindView(R.id.pb_speed_test)
    ProgressBar mProgressBar;

    @BindView(R.id.iv_speed_bg)
    ImageView mSpeedBg;
    /**
     * URL handed unchanged to SpeedTestManager.startTest in onCreate.
     */
    private String testUrl;

    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    /**
     * Formats to one decimal place; for example, 2.36 is shown as 2.4.
     */
    DecimalFormat speedFormat = new DecimalFormat("0.0");
    /**
     * Read in onDetachedFromWindow, where only a value above zero is posted.
     */
    float speed = 0.0f;
    /**
     * A value of 1 selects the show_speed drawables. Any other value selects the game_speed
     * drawables, which have an extra 1080p tier.
     */
    int sceneType = 1;

    public SpeedTestDialog(Context context, String testUrl, int sceneType) {
        super(context, R.style.NonoShadowDialog);
        this.testUrl = testUrl;
        this.sceneType = sceneType;
    }

    // Shows the measured bitrate in Mbps and the test progress in percent.
    static void updateSpeed(SpeedTestDialog dialog, SpeedTester.SpeedSnapshot progress) {
        TextView tvSpeed = dialog.tvSpeed;
        // The views are null after unbind, and a null snapshot is possible; in either case nothing
        // is updated.
        if (tvSpeed != null && progress != null && dialog.mProgressBar != null) {
            // Divides by one million; for example, a speed of 3,500,000 gives 3.5, which is shown
            // as 3.5.
            float mbps = progress.speed / 1E06f;
            tvSpeed.setText(dialog.speedFormat.format(mbps));
            // Progress is treated as a fraction and scaled to the 0–100 range set by setMax(100).
            // The cast truncates, so 0.456 becomes 45.
            int percent = (int) (progress.progress * 100.0f);
            dialog.mProgressBar.setProgress(percent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_dialog_speed_test;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bar is reset on every create so that a new test starts from 0 of 100.
        this.mProgressBar.setMax(100);
        this.mProgressBar.setProgress(0);
        if (this.sceneType == 1) {
            this.mSpeedBg.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.nn_livepusher_show_speed_normal));
        } else {
            this.mSpeedBg.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.nn_livepusher_game_speed_normal));
        }
        // The button stays disabled until onTestFinished enables it. Its clicks go to
        // DismissClickListener.
        this.btnStart.setEnabled(false);
        this.btnStart.setOnClickListener(new DismissClickListener(this));
        // The views are used directly after super.onCreate, so they must already be bound. The
        // test is started last, after the views are set up, with 8000L passed as the second
        // argument.
        SpeedTestManager.getInstance().startTest(this.testUrl, 8000L, new SpeedTestListener(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shared manager's test once the dialog leaves the window.
        SpeedTestManager.getInstance().stop();
        float f = this.speed;
        if (f > 0.0f) {
            // The event carries the speed boxed as a Float.
            postEvent(new EventWrapper(16451, Float.valueOf(f)));
        }
    }

    // Picks the suggested quality image for the final bitrate (bps) of the test.
    static void onTestFinished(SpeedTestDialog dialog, float bitrate) {
        // If the views were cleared by unbind, no update takes place.
        if (dialog.mSpeedBg != null) {
            TextView btnStart = dialog.btnStart;
            if (btnStart != null) {
                btnStart.setEnabled(true);
                dialog.btnStart.setText(dialog.getStringRes(R.string.cmm_done));
                dialog.btnStart.setTextColor(Color.WHITE);
                dialog.btnStart.setBackground(ColorResolver.getDrawable(dialog.getContext(), R.drawable.nn_circle_rect_theme_bg_23dp));
                // For scene 1, a bitrate of 1.8E6 selects the 540p image and 3E6 selects the 720p
                // image. Below 1E6, only a toast is shown and the image stays as it was.
                if (dialog.sceneType == 1) {
                    if (bitrate < 1E06f) {
                        dialog.showToast(dialog.getStringRes(R.string.push_network_unstable));
                    } else if (bitrate < 2.5E06) {
                        dialog.mSpeedBg.setImageDrawable(ColorResolver.getDrawable(dialog.getContext(),
                                R.drawable.nn_livepusher_show_speed_540p));
                    } else {
                        dialog.mSpeedBg.setImageDrawable(ColorResolver.getDrawable(dialog.getContext(),
                                R.drawable.nn_livepusher_show_speed_720p));
                    }
                } else if (bitrate < 1E06f) {
                    dialog.showToast(dialog.getStringRes(R.string.push_network_unstable));
                } else if (bitrate < 2.5E06) {
                    dialog.mSpeedBg.setImageDrawable(ColorResolver.getDrawable(dialog.getContext(),
                            R.drawable.nn_livepusher_game_speed_540p));
                } else if (bitrate < 8E06f) {
                    dialog.mSpeedBg.setImageDrawable(ColorResolver.getDrawable(dialog.getContext(),
                            R.drawable.nn_livepusher_game_speed_720p));
                } else {
                    dialog.mSpeedBg.setImageDrawable(ColorResolver.getDrawable(dialog.getContext(),
                            R.drawable.nn_livepusher_game_speed_1080p));
                }
            }
        }
    }
}
