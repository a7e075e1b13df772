/*
 * AlphaAnimation that carries a caller-set View for later retrieval through getView; the animation
 * itself never reads it.
 */
package com.ixvivel.android.common.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewAlphaAnimation extends AlphaAnimation {

    private View view;

    public ViewAlphaAnimation(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
