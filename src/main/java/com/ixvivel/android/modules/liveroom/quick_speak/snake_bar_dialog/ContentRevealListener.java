/*
 * Runs the last stage of the open sequence. Once the close button and full width are in place, it
 * fades in the phrase list and speak content, plus the setting button and divider for logged-in
 * users, from 0 to 1 over 150 ms. It attaches no listener, so the chain ends here.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.session.UserSession;
import app.util.common.AppUtils;

class ContentRevealListener extends AnimatorListenerAdapter {
    final PortraitFullScreenGameSnackBarChildView view;

    ContentRevealListener(PortraitFullScreenGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (view.recyclerView == null || view.settingButton == null || view.speakContentContainer == null || view.rightLine == null) {
            return;
        }

        view.recyclerView.setVisibility(View.VISIBLE);
        // Alpha is set to 0 together with visibility, so each view appears at its animator's start
        // value instead of showing opaque for a frame.
        view.recyclerView.setAlpha(0.0f);
        view.speakContentContainer.setVisibility(View.VISIBLE);
        view.speakContentContainer.setAlpha(0f);

        // When logged out, the setting button and divider keep the GONE state set earlier; their
        // alpha animators below still run, but nothing shows.
        if (UserSession.isLoggedIn()) {
            view.settingButton.setVisibility(View.VISIBLE);
            view.settingButton.setAlpha(0.0f);

            view.rightLine.setVisibility(View.VISIBLE);
            view.rightLine.setAlpha(0f);
        }

        ObjectAnimator recyclerViewAlpha = ObjectAnimator.ofFloat(view.recyclerView,
                "alpha", 0f, 1f);
        ObjectAnimator settingButtonAlpha = ObjectAnimator.ofFloat(view.settingButton,
                "alpha", 0f, 1f);
        ObjectAnimator rightLineAlpha = ObjectAnimator.ofFloat(view.rightLine,
                "alpha", 0f, 1f);
        ObjectAnimator speakContentAlpha = ObjectAnimator.ofFloat(view.speakContentContainer,
                "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        AppUtils.setLinearInterpolator(animatorSet);
        animatorSet.playTogether(recyclerViewAlpha, settingButtonAlpha, rightLineAlpha, speakContentAlpha);
        animatorSet.setDuration(150);
        animatorSet.start();
    }
}
