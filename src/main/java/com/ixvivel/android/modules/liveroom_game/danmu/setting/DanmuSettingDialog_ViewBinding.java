/*
 * Connects the dialog's seek bar and label fields to views in its inflated layout and later clears
 * them. The constructor looks up each id in the source view as a required, type-checked view.
 * unbind nulls every field and the target, so neither the views nor the dialog stay referenced
 * from here.
 */
package com.ixvivel.android.modules.liveroom_game.danmu.setting;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class DanmuSettingDialog_ViewBinding implements Unbinder {
    private DanmuSettingDialog target;

    public DanmuSettingDialog_ViewBinding(DanmuSettingDialog target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType fails with the quoted field description if the id
        // is absent or the view has another type.
        target.seekBarFontSize = Utils.findRequiredViewAsType(source, R.id.seekBarFontSize, "field 'seekBarFontSize'", SeekBar.class);
        target.seekBarAlpha = Utils.findRequiredViewAsType(source, R.id.seekBarAlpha, "field 'seekBarAlpha'", SeekBar.class);
        target.seekBarSpeed = Utils.findRequiredViewAsType(source, R.id.seekBarSpeed, "field 'seekBarSpeed'", SeekBar.class);
        target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.tv_danmu_fontsize, "field 'tvFontSize'", TextView.class);
        target.tvAlpha = Utils.findRequiredViewAsType(source, R.id.tv_danmu_alpha, "field 'tvAlpha'", TextView.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_danmu_speed, "field 'tvSpeed'", TextView.class);
    }

    @Override
    public void unbind() {
        DanmuSettingDialog target = this.target;
        // A second unbind call throws instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBarFontSize = null;
        target.seekBarAlpha = null;
        target.seekBarSpeed = null;
        target.tvFontSize = null;
        target.tvAlpha = null;
        target.tvSpeed = null;
    }
}
