/*
 * Forwards each selection to GameRoomTabDelegate's static onTabSelected, passing the delegate and
 * the tab's zero-based position. Unselect and reselect are ignored, so tapping the already-current
 * tab does nothing.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab;

import com.google.android.material.tabs.TabLayout;

/**
 * Hands each newly selected tab's position to the room tab delegate.
 */
class GameRoomTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final GameRoomTabDelegate delegate;

    GameRoomTabSelectedListener(GameRoomTabDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        GameRoomTabDelegate.onTabSelected(delegate, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
