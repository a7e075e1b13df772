/*
 * Listens to the follow-button animation started by UserFansAdapter.onFollowed, and only the end
 * callback does any work.
 */
package com.ixvivel.android.modules.profile.fans;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

class FollowAnimatorListener implements ViewPropertyAnimatorListener {

    final ViewPropertyAnimatorCompat animator;

    FollowAnimatorListener(UserFansAdapter adapter, ViewPropertyAnimatorCompat animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(View view) {

    }

    // hides the follow button once the animation has finished
    @Override
    public void onAnimationEnd(View view) {
        // Detaching the listener first keeps it from firing again if another animation later runs
        // on the same view's animator.
        animator.setListener((ViewPropertyAnimatorListener) null);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {

    }
}
