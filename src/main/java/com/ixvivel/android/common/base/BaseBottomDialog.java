/*
 * Base for dialogs that slide up from the bottom of the screen. Subclasses supply a layout id. On
 * creation the dialog sets that layout, binds ButterKnife fields, pins the window to the bottom at
 * full width and sets its animation. For a non-transparent style it also applies the dim that
 * resetDimAmount leaves in dimAmount. Helpers cover strings, colors, toasts and posting
 * EventWrapper events, and any non-null event received is forwarded to the onEventReceived hook.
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
import com.pribevel.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBottomDialog extends Dialog {
    /**
     * Decides whether setupWindow touches the dim: only a false value lets dimAmount reach the
     * window. The one-argument constructor sets it true, while the theme id constructor leaves it
     * false, so that form always gets a dim.
     */
    protected boolean transparent = false;
    protected float dimAmount = 0.5f;

    public BaseBottomDialog(Context context) {
        super(context, R.style.NonoTransparentDialog);
        transparent = true;
    }

    public BaseBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseBottomDialog(Context context, boolean transparent) {
        super(context, transparent ? R.style.NonoTransparentDialog : R.style.NonoShadowDialog);
        this.transparent = transparent;
    }

    protected abstract int getLayoutId();

    public int getWindowHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    private void setupWindow() {
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Window win = getWindow();
        if (null != win) {
            win.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT from getWindowHeight stands for wrap content, and any other value is
            // used as given. With the default, the window is as tall as its layout; an override
            // returning 600 gives a 600 pixel high window.
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    getWindowHeight() == WindowManager.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.WRAP_CONTENT : getWindowHeight());
            win.setWindowAnimations(R.style.NonoBottomDialogAnim);
            if (!transparent) {
                WindowManager.LayoutParams params = win.getAttributes();
                // Runs right before dimAmount is read, so it overwrites any earlier write to the
                // field. To change the dim, a subclass overrides resetDimAmount; the default ends
                // at 0.5.
                resetDimAmount();
                params.dimAmount = dimAmount;
                win.setAttributes(params);
            }
        }
        // This runs inside onCreate on first show, so a setCancelOnTouchOutside(false) made before
        // show is overwritten; call it after show.
        setCanceledOnTouchOutside(true);
    }

    public String getStringRes(int resId) {
        // A resId of 0 or below returns "" without touching the resources.
        if(resId>0){
            return getContext().getResources().getString(resId);
        }
        return "";
    }

    public int getColorRes(int resId) {
        return getContext().getResources().getColor(resId);
    }

    protected void resetDimAmount() {
        dimAmount = 0.5f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrapper) {
        // Any non-null wrapper triggers onEventReceived, whatever event id it carries; the hook
        // gets no argument.
        if (wrapper == null) {
            return;
        }
        onEventReceived();
    }

    protected void onEventReceived() {
    }

    public void setCancelOnTouchOutside(boolean b) {
        this.setCanceledOnTouchOutside(b);
    }

    public void postEvent(EventWrapper wrapper) {
        EventBus.getDefault().post(wrapper);
    }

    public void postEventId(int eventId) {
        EventWrapper<Integer> wrapper = new EventWrapper<>(eventId);
        EventBus.getDefault().post(wrapper);
    }

    public void showToast(String message) {
        ToastUtils.show(getContext(),message);
    }
}
