/*
 * Base for centered dialogs. onCreate sets the subclass layout, binds ButterKnife fields and
 * centers the window. It sizes the window from the layout params given to the constructor, or else
 * full width and wrap-content height. It then sets the level-up animation and a fixed 0.5 dim, and
 * turns off cancelling on an outside touch.
 */
package com.ixvivel.android.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCenterDialog extends Dialog {
    private ViewGroup.LayoutParams layoutParams;

    public BaseCenterDialog(Context context) {
        super(context, R.style.NonoShadowDialog);
    }

    public BaseCenterDialog(Context context, boolean transparent) {
        super(context, transparent ? R.style.NonoTransparentDialog : R.style.NonoShadowDialog);
    }

    public BaseCenterDialog(Context context, ViewGroup.LayoutParams layoutParams) {
        // Delegates with transparent false, so this constructor always uses the shadow style.
        this(context, false);
        this.layoutParams = layoutParams;
    }

    protected abstract int getLayoutId();

    public String getStringRes(int resId) {
        if(resId>0){
            return getContext().getResources().getString(resId);
        }
        return "";
    }
    public boolean transparent = false;

    public void postEventId(int eventId) {
        EventBus.getDefault().post(new EventWrapper<>(eventId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Unlike the bottom dialog, nothing here catches a failure in the layout or the binding,
        // so it propagates out of show.
        ButterKnife.bind(this);
        Window win = getWindow();
        if (null != win) {
            win.setGravity(Gravity.CENTER);
            if (layoutParams != null) {
                // Width and height may be pixel sizes or the MATCH_PARENT and WRAP_CONTENT
                // constants, since setLayout takes both.
                win.setLayout(layoutParams.width, layoutParams.height);
            } else {
                win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            win.setWindowAnimations(R.style.NonoLevelUpDialogAnim);
            WindowManager.LayoutParams params = win.getAttributes();
            params.dimAmount = 0.5f;
            win.setAttributes(params);
        }
        // Set in onCreate, which runs on first show, so an earlier setCanceledOnTouchOutside(true)
        // is overwritten.
        setCanceledOnTouchOutside(false);

    }
}
