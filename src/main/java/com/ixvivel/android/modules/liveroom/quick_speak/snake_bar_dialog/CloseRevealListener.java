/*
 * Runs the second stage of the open sequence. When the placeholder shrink-out ends, it swaps the
 * placeholder for the close button, finishes widening the container, and then hands off to
 * ContentRevealListener. The width grows in two halves, ending at contentWidth + extraWidth; with
 * contentWidth 600 and extraWidth 432, this stage goes from 816 to 1032 pixels.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.util.common.AppUtils;

import com.ixvivel.android.common.view.ViewWidthWrapper;

class CloseRevealListener extends AnimatorListenerAdapter {
    final PortraitFullScreenGameSnackBarChildView view;

    CloseRevealListener(PortraitFullScreenGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // If any view is missing, nothing is animated and ContentRevealListener is never attached,
        // so the content stays hidden.
        if (view.portraitPlaceholder == null || view.chatTextHolder == null || view.quickSpeakContainer == null || view.closeButton == null) {
            return;
        }

        view.portraitPlaceholder.setVisibility(View.INVISIBLE);
        view.closeButton.setVisibility(View.VISIBLE);
        // Scale is zeroed before the button becomes visible, so it does not flash at full size
        // before its animator starts from 0.
        view.closeButton.setScaleX(0.0f);
        view.closeButton.setScaleY(0.0f);

        ObjectAnimator closeBtnAnimatorY = ObjectAnimator.ofFloat(view.closeButton,
                "scaleY", 0.0f, 1f);
        ObjectAnimator closeBtnAnimatorX = ObjectAnimator.ofFloat(view.closeButton,
                "scaleX", 0.0f, 1f);
        // Continues the fade that hidePlaceholder took from 1 to 0.5, so the chat text ends fully
        // transparent.
        ObjectAnimator alphaFirstHolder = ObjectAnimator.ofFloat(view.chatTextHolder, "alpha", 0.5f, 0f);
        ObjectAnimator container_width = ObjectAnimator.ofInt(new ViewWidthWrapper(view.quickSpeakContainer), "width", view.contentWidth + view.extraWidth / 2, view.contentWidth + view.extraWidth);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150);
        AppUtils.setLinearInterpolator(animatorSet);
        animatorSet.playTogether(closeBtnAnimatorY, closeBtnAnimatorX, alphaFirstHolder, container_width);
        animatorSet.addListener(new ContentRevealListener(view));
        animatorSet.start();
    }
}
