package com.ixvivel.android.modules.profile.fans;

import android.view.View;

import c.f.g.w;
import c.f.g.x;

/**
 * Keeps the animator so the callback can pass it a null listener before hiding the view.
 */
class FollowAnimatorListener implements x {

    final w animator;

    FollowAnimatorListener(UserFansAdapter adapter, w animator) {
        this.animator = animator;
    }

    @Override
    public void a(View view) {

    }

    // hides the follow button once the animation has finished
    @Override
    public void b(View view) {
        animator.a((x) null);
        view.setVisibility(View.GONE);
    }

    @Override
    public void c(View view) {

    }
}
