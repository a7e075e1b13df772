/*
 * Popup window that dims its host activity while shown. Each show method calls the platform show,
 * then animates the activity window's alpha from 1 down to dimAlpha over 360 ms; dismiss closes
 * the popup and animates it back to 1 over 320 ms. Outside touch and background are coupled:
 * turning outside touch on installs the saved background or a transparent one. The back key on the
 * content view dismisses the popup. The context must be an Activity, because both animators cast
 * it.
 */
package com.ixvivel.android.modules.video.momentdetail.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimPopupWindow
        extends PopupWindow {

    Context context;
    /**
     * Window alpha while shown, from 0 to 1; the constructor always overwrites the 0.7 default.
     */
    private float dimAlpha = 0.7f;
    private Drawable background;

    public DimPopupWindow(Context context,
            float dimAlpha) {
        this.context = context;
        this.dimAlpha = dimAlpha;

        setAnimationStyle(android.R.style.Animation_Dialog);
        // -2 is WRAP_CONTENT, so the popup sizes itself to its content.
        setHeight(-2);
        setWidth(-2);
        setOutsideTouchable(true);
        // Focusable lets the content view receive key events, which BackKeyListener needs.
        setFocusable(true);
        setTouchable(true);
    }

    private ValueAnimator createDimAnimator() {
        ValueAnimator dimAnimator = ValueAnimator.ofFloat(1.0f, dimAlpha);
        dimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                Window mWindow = ((Activity) context).getWindow();
                WindowManager.LayoutParams params = mWindow.getAttributes();
                params.alpha = alpha;
                mWindow.setAttributes(params);
            }
        });
        dimAnimator.setDuration(360);
        return dimAnimator;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ValueAnimator dimAnimator = ValueAnimator.ofFloat(dimAlpha, 1.0f);
        dimAnimator.addUpdateListener(new DimAnimatorListener(this));
        dimAnimator.setDuration(320);
        dimAnimator.start();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable is only stored here; setOutsideTouchable then applies or withholds it
        // according to the current outside-touch state.
        this.background = background;
        setOutsideTouchable(isOutsideTouchable());
    }

    @Override
    public void setContentView(View contentView) {
        // A null view is ignored; otherwise the view is measured with 0 specs (UNSPECIFIED) so
        // that its size is known before it is set.
        if (contentView == null) {
            return;
        }
        // 测量 View
        contentView.measure(0, 0);

        super.setContentView(contentView);
        // The content view must take focus to receive the back key that BackKeyListener handles.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        if (touchable) {
            // A transparent drawable is used when no background was set, so enabling outside touch
            // changes nothing visible.
            if (background == null) {
                background = new ColorDrawable(Color.TRANSPARENT);
            }
            super.setBackgroundDrawable(background);
        } else {
            super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Each show builds a new dim animator, so repeated shows always start from full
        // brightness.
        createDimAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        createDimAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        createDimAnimator().start();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        createDimAnimator().start();
    }

    public Context getContext() {
        return context;
    }

}
