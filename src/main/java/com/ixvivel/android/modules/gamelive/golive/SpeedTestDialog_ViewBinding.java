/*
 * Butter Knife binding for SpeedTestDialog. The constructor finds the four views in the given root
 * view and assigns them to the dialog's fields; the lookup throws if an id is missing or has the
 * wrong view type. unbind sets those fields back to null, so updateSpeed and onTestFinished see
 * null views and do nothing.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class SpeedTestDialog_ViewBinding implements Unbinder {
    private SpeedTestDialog target;

    public SpeedTestDialog_ViewBinding(SpeedTestDialog speedTestDialog, View view) {
        this.target = speedTestDialog;
        speedTestDialog.btnStart = Utils.findRequiredViewAsType(view, R.id.tv_start_test, "field 'btnStart'", TextView.class);
        speedTestDialog.tvSpeed = Utils.findRequiredViewAsType(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        speedTestDialog.mSpeedBg = Utils.findRequiredViewAsType(view, R.id.iv_speed_bg, "field 'mSpeedBg'", ImageView.class);
        speedTestDialog.mProgressBar = Utils.findRequiredViewAsType(view, R.id.pb_speed_test, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SpeedTestDialog speedTestDialog = this.target;
        if (speedTestDialog == null) {
            // target is cleared on the first call, so a second unbind reaches this throw.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        speedTestDialog.btnStart = null;
        speedTestDialog.tvSpeed = null;
        speedTestDialog.mSpeedBg = null;
        speedTestDialog.mProgressBar = null;
    }
}
