/*
 * Shows a centered dialog with a check-in error message that closes on the OK button, a tap on the
 * root area, or a tap outside. The message is set in onCreate and a null message dismisses the
 * dialog at once; the OK button is dimmed slightly in night mode.
 */
package com.ixvivel.android.modules.main.check_in;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseCenterDialog;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

public class CheckInFailedDialog extends BaseCenterDialog implements View.OnClickListener {
    private final boolean fullscreen;
    private final String message;
    @BindView(R.id.tv_error_message)
    TextView tvErrorMessage;

    @Override
    protected int getLayoutId() {
        if (this.fullscreen) {
        }
        return R.layout.nn_check_in_failed_dialog;
    }

    public CheckInFailedDialog(Context context, String message, boolean fullscreen) {
        super(context);
        setCanceledOnTouchOutside(true);
        this.message = message;
        this.fullscreen = fullscreen;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok_btn || id == R.id.root_view) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        findViewById(R.id.root_view).setOnClickListener(this);
        // content_body gets this listener too but onClick matches no action for its id, so taps
        // inside the card are consumed there and do not reach root_view's dismiss.
        findViewById(R.id.content_body).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        if (NightModeManager.getInstance().isNightMode()) {
            findViewById(R.id.ok_btn).setAlpha(0.9f);
        } else {
            findViewById(R.id.ok_btn).setAlpha(1.0f);
        }
        this.tvErrorMessage.setText(this.message);
        if (this.message == null) {
            dismiss();
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // With the inherited transparent flag the window stays non-focusable while it is shown so
        // the immersive full-screen flags are applied before it takes focus, then focusability is
        // restored; without a window, or when not transparent, the dialog shows normally.
        if (this.transparent) {
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                super.show();
                int sdkInt = Build.VERSION.SDK_INT;
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                return;
            }
            super.show();
            return;
        }
        super.show();
    }
}
