package com.ixvivel.android.modules.profile.following;

import android.view.View;

import c.f.g.w;
import c.f.g.x;

class FollowAnimatorListener implements x {
    final w animator;

    FollowAnimatorListener(UserFollowAdapter adapter, w animator) {
        this.animator = animator;
    }

    @Override
    public void a(View view) {
    }

    @Override
    public void b(View v) {
        // Detaches itself first, then hides the follow button once the follow animation calls b.
        this.animator.a((x) null);
        v.setVisibility(View.GONE);
    }

    @Override
    public void c(View view) {
    }
}
