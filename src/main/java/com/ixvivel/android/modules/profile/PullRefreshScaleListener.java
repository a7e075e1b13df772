/*
 * Links pull-to-refresh progress to the profile header. As the pull degree grows, the background
 * image scales up and the coordinator layout moves down. The title-bar background view is hidden
 * while any pull is under way and shown again at zero.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;

import com.ixvivel.android.modules.profile.refresh.CircleRefreshLayout;

class PullRefreshScaleListener implements CircleRefreshLayout.PullDegreeListener {
    final UserProfileActivity activity;

    PullRefreshScaleListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDegreeChanged(float degree) {
        if (activity.ivProfileBg != null) {
            int scaleY = activity.getTitleBarOffset();
            // Scale grows by 1.4 per unit of degree. For example, degree 0.5 gives a scale of 1.7
            // and moves the layout down by half the title bar offset.
            activity.ivProfileBg.setScaleX(1.0f + 1.4f * degree);
            activity.ivProfileBg.setScaleY(1.0f + 1.4f * degree);
            activity.coordinatorLayout.setTranslationY(scaleY * degree);
            if (degree > 0.0f) {
                activity.ivProfileBgTitleBar.setVisibility(View.INVISIBLE);
            } else {
                activity.ivProfileBgTitleBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
