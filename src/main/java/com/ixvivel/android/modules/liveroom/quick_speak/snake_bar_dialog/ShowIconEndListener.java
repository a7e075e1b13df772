/*
 * Second stage of the panel's opening: when the animation started by collapseInput ends, it swaps
 * the input icon for the close button and widens the container to its full width. It acts only
 * when the four views it touches are non-null; otherwise the opening chain stops here. Its 150 ms
 * linear set hands off to ShowPanelEndListener.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.AnimatorSet;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.ixvivel.android.common.view.ViewWidthWrapper;
import app.util.common.AppUtils;

class ShowIconEndListener extends AnimatorListenerAdapter {

    final ShowSnackBarChildView view;

    ShowIconEndListener(ShowSnackBarChildView view) {
        this.view = view;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (view.inputImageHolder != null && view.inputHolder != null && view.container != null && view.closeButton != null) {
            this.view.inputImageHolder.setVisibility(View.INVISIBLE);
            this.view.closeButton.setVisibility(View.VISIBLE);
            // The close button starts at scale 0, so it grows from nothing in the spot the input
            // icon has just left.
            this.view.closeButton.setScaleX(0f);
            this.view.closeButton.setScaleY(0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.view.closeButton, "scaleY", 0, 1);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.view.closeButton, "scaleX", 0, 1);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this.view.inputHolder, "alpha", 0.5f, 0);
            ViewWidthWrapper widthAnimator = new ViewWidthWrapper(this.view.container);
            // The width continues from where collapseInput stopped. For example, with panelWidth
            // 300 and spareWidth 61 it goes from 330 (61 / 2 truncates to 30) to 361.
            ObjectAnimator width = ObjectAnimator.ofInt(widthAnimator, "width", this.view.panelWidth + this.view.spareWidth / 2, this.view.panelWidth + this.view.spareWidth);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(150);
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(scaleY, scaleX, alpha, width);
            animatorSet.addListener(new ShowPanelEndListener(this.view));
            animatorSet.start();
        }
    }
}
