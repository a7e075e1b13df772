/*
 * Centered variant of BaseDialogFragment. onCreateView does the same title removal, transparent
 * background and outside-touch setup, with its own animation style. onStart sizes the window to
 * wrap-content width with center gravity, and takes height and dim from overridable getters.
 */
package com.ixvivel.android.common.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pribevel.android.R;

public abstract class BaseCenterDialogFragment extends BaseDialogFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancelOnTouchOutside());
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogDuangAnim;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog first, so the params set below replace what the theme
        // gave the window.
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = getDimAmount();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The default MATCH_PARENT (-1) fails the check and becomes WRAP_CONTENT; only a positive
        // pixel height is used as given.
        if(getWindowHeight() > 0) {
            windowParams.height = getWindowHeight();
        }else{
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        windowParams.gravity = Gravity.CENTER;

        window.setAttributes(windowParams);
    }

    public int getWindowHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public boolean isCancelOnTouchOutside() {
        return true;
    }

}
