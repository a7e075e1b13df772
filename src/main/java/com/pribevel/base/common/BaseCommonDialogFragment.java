/*
 * Sets up the window of a dialog that sits at the bottom of the screen. Before the view is
 * inflated by the parent class, it removes the title bar, sets whether a tap outside cancels, sets
 * the window animation and makes the window background transparent. In onStart it sets the dim
 * amount, makes the window full width, picks a height and anchors the window to the bottom.
 * Subclasses change any of these settings by overriding the public getters.
 */
package com.pribevel.base.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pribevel.android.R;
import app.util.common.AppUtils;

public abstract class BaseCommonDialogFragment extends BaseCommonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, and DialogFragment
        // sets the content only after onCreateView returns, so this has to run first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancelOnTouchOutside());
        getDialog().getWindow().getAttributes().windowAnimations = getAnimator();
        AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only a positive pixel height is used as-is; the default MATCH_PARENT (-1) falls through to
     * WRAP_CONTENT in onStart.
     */
    public int getDialogHeight(){
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart() because the dialog's window has to be shown before its
        // attributes are overridden here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Worked example: the default -1 fails the > 0 test, so the height becomes WRAP_CONTENT,
        // while an override returning 600 gives a 600px-tall window.
        if(getDialogHeight()>0){
            lp.height = getDialogHeight();
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public int getAnimator(){
        return R.style.dialogR2LAnimWithoutAlpha;
    }

    public boolean isCancelOnTouchOutside(){
        return true;
    }

    public float getDimAmount(){
        return 0.2f;
    }

}
