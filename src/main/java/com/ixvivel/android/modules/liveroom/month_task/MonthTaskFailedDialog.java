/*
 * Centered dialog telling the user a month task failed, with a landscape or portrait layout chosen
 * from the constructor flag. Tapping the OK button or the outer root view dismisses it. The
 * content body also gets the click listener but falls through onClick without dismissing, so taps
 * inside the card neither close it nor reach the root view. show has a separate path for
 * transparent dialogs that switches the window to immersive full screen.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseCenterDialog;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

public class MonthTaskFailedDialog extends BaseCenterDialog implements View.OnClickListener {
    private boolean landscape;

    public MonthTaskFailedDialog(Context context, boolean landscape) {
        super(context);
        this.landscape = landscape;
        // Touches outside the dialog window also cancel it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return this.landscape ? R.layout.nn_liveroom_month_task_failed_layout_landscape : R.layout.nn_liveroom_month_task_failed_layout_portrait;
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
        findViewById(R.id.content_body).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        // The OK button is slightly faded in night mode and fully opaque otherwise, and this is
        // rechecked on every create.
        if (NightModeManager.getInstance().isNightMode()) {
            findViewById(R.id.ok_btn).setAlpha(0.9f);
        } else {
            findViewById(R.id.ok_btn).setAlpha(1.0f);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // transparent comes from BaseCenterDialog. When it is false, or no window exists, the
        // dialog is shown with no extra flags.
        if (!this.transparent) {
            super.show();
        } else if (window != null) {
            // Show without focus so the immersive flags are applied before the window takes focus
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // The window is made focusable again only after the system UI flags are set, so the
            // dialog can still take input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            super.show();
        }
    }
}
