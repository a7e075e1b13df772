/*
 * Shows a right-edge, full-height panel with three seek bars that edit the shared DanmuParam held
 * by DanmuSettingStore. The per-bar listeners write new values as the user drags. onViewCreated
 * restores bar positions and labels from the store. onCreate posts event 8280, and onDismiss saves
 * the store and posts 8281. Touches landing on each bar's parent are forwarded into the bar, and a
 * configuration change closes the panel.
 */
package com.ixvivel.android.modules.liveroom_game.danmu.setting;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;
import app.util.common.AppUtils;

public class DanmuSettingDialog extends BaseDialogFragment {
    private static final String TAG = DanmuSettingDialog.class.getSimpleName();

    @BindView(R.id.seekBarFontSize)
    SeekBar seekBarFontSize;
    @BindView(R.id.seekBarAlpha)
    SeekBar seekBarAlpha;
    @BindView(R.id.seekBarSpeed)
    SeekBar seekBarSpeed;
    @BindView(R.id.tv_danmu_fontsize)
    TextView tvFontSize;
    @BindView(R.id.tv_danmu_alpha)
    TextView tvAlpha;
    @BindView(R.id.tv_danmu_speed)
    TextView tvSpeed;

    // Lets touches on the seek bar's parent, near the bar, drive the bar.
    private void attachTouchForwarder(final SeekBar seekBar) {
        // Nothing is attached if the bar is unbound or has no parent yet.
        if (seekBar == null) return;
        ViewGroup parent = (ViewGroup) seekBar.getParent();
        if (parent == null) return;
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getHitRect gives the bar's bounds in the parent's coordinates, the same space as
                // this event's x and y.
                Rect rect = new Rect();
                seekBar.getHitRect(rect);
                // Touches more than 500 px above the bar's top or below its bottom are not
                // forwarded; returning false leaves them to the parent's own handling.
                if (event.getY() < rect.top - 500 || event.getY() > rect.bottom + 500) {
                    return false;
                }
                // The forwarded y is pinned to the hit rect's vertical middle, so vertical
                // movement does not change the reading. x is made relative to the bar's left edge
                // and clamped to its width: with left 40 and width 200, touch x 10 gives 0, 300
                // gives 200, and 140 gives 100.
                float y = rect.top + (rect.height() / 2.0f);
                float x = event.getX() - rect.left;
                if (x < 0.0f) {
                    x = 0.0f;
                } else if (x > rect.width()) {
                    x = rect.width();
                }

                MotionEvent event2 = MotionEvent.obtain(event.getDownTime(),
                        event.getEventTime(),
                        event.getAction(),
                        x,
                        y,
                        event.getMetaState());

                // Returning the bar's result keeps later moves of the gesture coming to this
                // listener while the bar consumes it.
                return seekBar.onTouchEvent(event2);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any configuration change closes the panel instead of rebuilding it, and 8281 is posted
        // here as well as in onDismiss.
        dismissAllowingStateLoss();
        AppUtils.postEvent(8281, EventBus.getDefault());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_liveroom_danmu_setting_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);

        AppUtils.postEvent(8280, EventBus.getDefault());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are set before the restored positions are applied. Because they ignore changes
        // not made by the user, setProgress below does not rewrite the stored values.
        seekBarFontSize.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
        seekBarAlpha.setOnSeekBarChangeListener(new AlphaSeekListener(this));
        seekBarSpeed.setOnSeekBarChangeListener(new SpeedSeekListener(this));

        //init param
        int fontSize = DanmuSettingStore.getInstance().getParam().fontSize;
        int speed = DanmuSettingStore.getInstance().getParam().speed;
        int alpha = DanmuSettingStore.getInstance().getParam().alpha;
        int fontSizeProgress = DanmuSettingStore.getInstance().getParam().fontSizeProgress;
        int speedProgress = DanmuSettingStore.getInstance().getParam().speedProgress;
        int alphaProgress = DanmuSettingStore.getInstance().getParam().alphaProgress;

        // Labels are filled from the stored values directly, because the listeners skip these
        // programmatic moves.
        seekBarFontSize.setProgress(fontSizeProgress);
        seekBarSpeed.setProgress(speedProgress);
        seekBarAlpha.setProgress(alphaProgress);
        tvAlpha.setText(String.valueOf(alpha + "%"));
        tvSpeed.setText(String.valueOf(speed + "%"));
        tvFontSize.setText(String.valueOf(fontSize));

        attachTouchForwarder(seekBarFontSize);
        attachTouchForwarder(seekBarAlpha);
        attachTouchForwarder(seekBarSpeed);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.debug(TAG, "onDismiss: hide rank", null);
        // Within this dialog, changed settings reach preferences only here, on dismiss.
        DanmuSettingStore.getInstance().saveToPrefs();
        AppUtils.postEvent(8281, EventBus.getDefault());
    }

    @Override
    public void onStart() {
        super.onStart();
        // FLAG_NOT_FOCUSABLE is set while the immersive, full-screen system UI flags are applied
        // to the decor view. It is cleared right after, so the window ends up focusable.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Window window = getDialog().getWindow();
        if (null != window) {
            setStyle(STYLE_NO_FRAME, 0);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Uses the dialogR2LAnim animation and pins the window to the end edge, 310 dp wide
            // and full height, on a transparent background with no dimming behind it.
            windowParams.windowAnimations = R.style.dialogR2LAnim;
            window.setGravity(Gravity.END);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.dpToPx(getBaseActivity(), 310.0F);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f; // no background dimming
            window.setAttributes(lp);
        }
    }

}
