/*
 * Last stage of the panel's opening: when the icon-swap animation ends, it makes the content views
 * visible at alpha 0 and fades them to 1 over 150 ms with a linear interpolator. No listener is
 * attached to this set, so the opening chain ends here.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.AnimatorSet;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import app.session.UserSession;
import app.util.common.AppUtils;

class ShowPanelEndListener extends AnimatorListenerAdapter {

    final ShowSnackBarChildView view;

    ShowPanelEndListener(ShowSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // If any of the four views is null, the fade-in is skipped entirely.
        if (this.view.recyclerView != null && this.view.settingButton != null && this.view.contentContainer != null && this.view.rightLine != null) {
            this.view.recyclerView.setVisibility(View.VISIBLE);
            this.view.recyclerView.setAlpha(0);
            this.view.contentContainer.setVisibility(View.VISIBLE);
            this.view.contentContainer.setAlpha(0);
            // The setting button and divider are shown only for a logged-in user. For anyone else
            // they keep their earlier visibility, GONE from the constructor or from
            // hideContentAndCloseIcon, so their alpha animations change nothing on screen.
            if (UserSession.isLoggedIn()) {
                this.view.settingButton.setVisibility(View.VISIBLE);
                this.view.settingButton.setAlpha(0);
                this.view.rightLine.setVisibility(View.VISIBLE);
                this.view.rightLine.setAlpha(0);
            }
            ObjectAnimator recyclerViewAlpha = ObjectAnimator.ofFloat(this.view.recyclerView, "alpha", 0, 1);
            ObjectAnimator settingButtonAlpha = ObjectAnimator.ofFloat(this.view.settingButton, "alpha", 0, 1);
            ObjectAnimator rightLineAlpha = ObjectAnimator.ofFloat(this.view.rightLine, "alpha", 0, 1);
            ObjectAnimator contentContainerAlpha = ObjectAnimator.ofFloat(this.view.contentContainer, "alpha", 0, 1);

            AnimatorSet animatorSet = new AnimatorSet();
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(recyclerViewAlpha, settingButtonAlpha, rightLineAlpha, contentContainerAlpha);
            animatorSet.setDuration(150);
            animatorSet.start();
        }
    }
}
