/*
 * Bottom-anchored variant of BaseDialogFragment. onCreateView drops the dialog's title and window
 * background and sets outside-touch cancelling and the slide animation, all before the content is
 * added. onStart then makes the window full width with bottom gravity, taking height and dim from
 * overridable getters.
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

import androidx.fragment.app.FragmentManager;

import com.pribevel.android.R;

public abstract class BaseBottomDialogFragment extends BaseDialogFragment {

    /**
     * Shows under getDialogTag, so every subclass that keeps the default shares one tag in the
     * FragmentManager.
     */
    public void showDialog(FragmentManager manager) {
        show(manager, getDialogTag());
    }

    public String getDialogTag() {
        return "base_bottom_dialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to come before the dialog's content is set, which DialogFragment does
        // after onCreateView returns; a later call throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancelOnTouchOutside());
        // Written into the live attribute object, so it takes effect when onStart applies the
        // attributes.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = getDimAmount();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The default MATCH_PARENT is -1, which fails the check and becomes WRAP_CONTENT; a
        // subclass returning 800 gets an 800 pixel high window.
        if(getWindowHeight() > 0) {
            windowParams.height = getWindowHeight();
        }else{
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        windowParams.gravity = Gravity.BOTTOM;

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
