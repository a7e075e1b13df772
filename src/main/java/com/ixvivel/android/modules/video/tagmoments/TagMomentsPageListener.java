/*
 * Handles tab changes on the tag moments pager. It logs which tab was picked, then sets the app
 * bar's coordinator behavior from the selected fragment's dispatchLazyLoad result. The layout
 * params are reassigned only when the behavior type actually changes.
 */
package com.ixvivel.android.modules.video.tagmoments;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import app.analytics.AppLogger;

class TagMomentsPageListener implements ViewPager.OnPageChangeListener {
    final TagMomentsActivity activity;
    TagMomentsPageListener(TagMomentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 are logged, as the hot and new tabs; any other position skips
        // logging but still adjusts the app bar.
        if (position == 0) {
            AppLogger.logEvent6(activity.getCurrentActivity(), "tagpage", "tabclick", "hot", null);
        } else if (position == 1) {
            AppLogger.logEvent6(activity.getCurrentActivity(), "tagpage", "tabclick", "new", null);
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) activity.appBarLayout.getLayoutParams();
        // A true result swaps in ScrollingViewBehavior and false restores plain
        // AppBarLayout.Behavior; setLayoutParams pushes the changed params back so the layout is
        // redone.
        if (((TagMomentFragment) activity.fragments.get(position)).dispatchLazyLoad()) {
            if (layoutParams.getBehavior() instanceof AppBarLayout.Behavior) {
                layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                activity.appBarLayout.setLayoutParams(layoutParams);
            }
        } else {
            if (layoutParams.getBehavior() instanceof AppBarLayout.ScrollingViewBehavior) {
                layoutParams.setBehavior(new AppBarLayout.Behavior());
                activity.appBarLayout.setLayoutParams(layoutParams);
            }
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
