/*
 * Finishes the follow-button animation that UserFollowAdapter.onFollowed starts: when the
 * animation ends it removes itself as the animator's listener and sets the animated view to GONE,
 * while start and cancel do nothing.
 */
package com.ixvivel.android.modules.profile.following;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

class FollowAnimatorListener implements ViewPropertyAnimatorListener {
    /**
     * The animator this listener is attached to, kept so the listener can detach itself from it.
     */
    final ViewPropertyAnimatorCompat animator;

    FollowAnimatorListener(UserFollowAdapter adapter, ViewPropertyAnimatorCompat animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View v) {
        // Detaches itself first, then hides the follow button once the follow animation ends.
        this.animator.setListener((ViewPropertyAnimatorListener) null);
        v.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
