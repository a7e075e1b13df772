/*
 * Keeps the view pager in step with the tab bar of PlaybackTabDelegate and tells a selected chat
 * fragment that it is shown; reselecting and unselecting do nothing.
 */
package com.ixvivel.android.modules.playback.delegate;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixvivel.android.modules.playback.fragment.PlaybackChatCallback;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final PlaybackTabDelegate delegate;

    TabSelectedListener(PlaybackTabDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.delegate.playbackViewPager.setCurrentItem(tab.getPosition());
        // The tab position is used directly as an index into fragments, so tabs and fragments must
        // match in order and count.
        Fragment fr = this.delegate.fragments.get(tab.getPosition());
        if (fr instanceof PlaybackChatCallback) {
            ((PlaybackChatCallback) fr).onChatShown(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
