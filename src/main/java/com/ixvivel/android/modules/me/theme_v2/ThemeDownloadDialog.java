/*
 * Shows a modal dialog for theme download progress, with an image that spins and a label that
 * shows a percentage.
 */
package com.ixvivel.android.modules.me.theme_v2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.android.R;

public class ThemeDownloadDialog extends Dialog {
    private TextView progressText;
    private ImageView rotateImage;

    public ThemeDownloadDialog(Context context) {
        super(context, R.style.NonoShadowDialog);
        // Neither a touch outside nor the back key closes the dialog, so whoever shows it must
        // also dismiss it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * progressText is looked up in onCreate, so this works only once the dialog has been created;
     * e.g. 42 is shown as "42%".
     */
    public void setProgress(int progress) {
        this.progressText.setText(String.valueOf(progress) + "%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.nn_setting_theme_down_dialog);
        this.progressText = (TextView)this.findViewById(R.id.tv_progress);
        this.rotateImage = (ImageView)this.findViewById(R.id.iv_rotate_bg);
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.nn_rotate_anim);
        // Replaces any interpolator set in the animation resource, so each turn eases in and out.
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.rotateImage.startAnimation(animation);
    }
}
