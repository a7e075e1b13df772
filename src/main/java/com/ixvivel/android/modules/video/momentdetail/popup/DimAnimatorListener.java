/*
 * Applies each animated value as the alpha of the popup's host activity window. It casts the
 * popup's context to Activity, so the popup must be built with an Activity context or this throws
 * ClassCastException.
 */
package com.ixvivel.android.modules.video.momentdetail.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

class DimAnimatorListener
        implements ValueAnimator.AnimatorUpdateListener {

    final DimPopupWindow popup;

    DimAnimatorListener(DimPopupWindow dimPopupWindow) {
        this.popup = dimPopupWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float alpha = (float) valueAnimator.getAnimatedValue();
        Window mWindow = ((Activity) popup.context).getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.alpha = alpha;
        mWindow.setAttributes(params);
    }
}
