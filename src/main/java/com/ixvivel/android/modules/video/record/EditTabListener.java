/*
 * Drives the edit pager from the tab bar. Selecting a tab switches pages without animation, plays
 * the preview fragment only while the first tab is shown, and logs an analytics event for the
 * chosen tab.
 */
package com.ixvivel.android.modules.video.record;

import com.google.android.material.tabs.TabLayout;

import app.log.Logger;
import app.analytics.AppLogger;

class EditTabListener implements TabLayout.OnTabSelectedListener {
    final MomentEditActivity activity;

    EditTabListener(MomentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Logger.info("onTabSelected:" + tab.getPosition());
        int position = tab.getPosition();
        this.activity.customViewPager.setCurrentItem(tab.getPosition(), false);
        ((MomentEditPreviewFragment) this.activity.fragments.get(0)).setPlaying(position == 0);
        // Position 0 is logged as "music" and every other position as "cover".
        if (position == 0) {
            AppLogger.logEvent(this.activity.getCurrentActivity(), "editpage", "music", null, null);
        } else {
            AppLogger.logEvent(this.activity.getCurrentActivity(), "editpage", "cover", null, null);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Logger.info("onTabUnselected:" + tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Logger.info("onTabReselected:" + tab.getPosition());
    }
}
