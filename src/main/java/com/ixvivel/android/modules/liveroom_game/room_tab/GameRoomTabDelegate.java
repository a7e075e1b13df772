/*
 * Builds and drives the game room's three-page tab area: chat, host info and rank fragments in a
 * ViewPager linked to a TabLayout. The pager moves to the host info page at most once, through
 * either selectDefaultTab or event 8207. Two flags guard that jump: tabSwitched records that it
 * happened, and tabLocked blocks it, being set by event 8198 and cleared by 8217. resetFragments
 * resets the pages and clears both flags. Tab selections go to a listener built with this
 * delegate, and onTabSelected records, broadcasts and logs the chosen index.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom_game.public_chat.GameRoomChatManagerFragment;
import com.ixvivel.android.modules.liveroom_game.room_tab.host_info.GameRoomHostInfoFragment;
import com.ixvivel.android.modules.liveroom_game.room_tab.rank.GameRoomRankFragment;

import app.chat.protocol.RoomStats;
import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GameRoomTabDelegate extends LiveRoomDelegate {
    private List<Fragment> fragments = new ArrayList<>();
    private GameRoomChatManagerFragment chatFragment;
    /**
     * Holds the last selected page index; it is package-visible so the static onTabSelected can
     * write it.
     */
    int currentTab = 0;
    private GameRoomHostInfoFragment hostInfoFragment;
    private GameRoomRankFragment rankFragment;
    @BindView(R.id.tl_tabs)
    TabLayout tabLayout;
    private GameRoomTabAdapter tabAdapter;
    private boolean tabLocked;
    private boolean tabSwitched;
    @BindView(R.id.vp_content)
    CustomViewPager viewPager;

    @Override
    public void onRelease() {
    }

    public GameRoomTabDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Clearing first keeps the list at exactly three pages if the view is bound again.
        this.fragments.clear();
        this.chatFragment = new GameRoomChatManagerFragment();
        this.hostInfoFragment = new GameRoomHostInfoFragment();
        this.rankFragment = new GameRoomRankFragment();
        this.fragments.add(this.chatFragment);
        this.fragments.add(this.hostInfoFragment);
        this.fragments.add(this.rankFragment);
        this.tabAdapter = new GameRoomTabAdapter(getActivity().getSupportFragmentManager(), this.fragments, getActivity());
        // A limit equal to the page count keeps every fragment alive, so hidden pages keep their
        // state when the user swipes away.
        this.viewPager.setOffscreenPageLimit(this.fragments.size());
        this.viewPager.setAdapter(this.tabAdapter);
        this.tabLayout.setOnTabSelectedListener(new GameRoomTabSelectedListener(this));
        // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page titles, so
        // the loop below sets each tab's text afterwards.
        this.tabLayout.setupWithViewPager(this.viewPager);
        for (int index = 0; index < this.tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setText(this.tabAdapter.getTitle(index));
            }
        }
        this.tabLayout.setTabIndicatorFullWidth(false);
        this.currentTab = 0;
    }

    public void selectDefaultTab() {
        RoomState roomState = getRoomState();
        if (roomState == null) {
            return;
        }
        // Every condition must hold: portrait display, a transfer status other than 1, no earlier
        // jump, no lock, and more than two pages. With the three pages from bindView, item 1 is
        // the host info tab.
        if (isPortraitDisplayed() && roomState.getTransferStatus() != 1 && !this.tabSwitched && !this.tabLocked && this.viewPager != null && this.fragments != null && this.fragments.size() > 2) {
            this.viewPager.setCurrentItem(1);
            this.tabSwitched = true;
        }
    }

    public void resetFragments() {
        if (this.chatFragment != null) {
            this.chatFragment.resetMatchViews();
        }
        if (this.hostInfoFragment != null) {
            this.hostInfoFragment.resetHostInfo();
        }
        if (this.rankFragment != null) {
            this.rankFragment.reload();
        }
        // Clearing both flags lets the one-time jump happen again after a reset, even if a lock
        // was still on.
        this.tabSwitched = false;
        this.tabLocked = false;
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event != null) {
            int eventCode = event.getEventCode();
            if (eventCode == 8207) {
                RoomState roomState = getRoomState();
                if (roomState == null) {
                    return;
                }
                // This is the same one-time jump as selectDefaultTab, but it requires an enter
                // entity instead of checking orientation and transfer status.
                if (roomState.getEnterStudioEntity() != null && !this.tabSwitched && !this.tabLocked && this.viewPager != null && this.fragments != null && this.fragments.size() > 2) {
                    this.viewPager.setCurrentItem(1);
                    this.tabSwitched = true;
                }
            } else if (eventCode == 8198) {
                // While the lock is on, neither path moves the pager to the host info page.
                this.tabLocked = true;
            } else if (eventCode == 8217) {
                this.tabLocked = false;
            } else if (eventCode == 49154) {
                // The coin value from the float window holder reaches the host info page only
                // while the activity is active.
                RoomStats holder = getFloatWindowHolder();
                if (isActivityActive()) {
                    GameRoomHostInfoFragment gameRoomHostInfoFragment = this.hostInfoFragment;
                    if (gameRoomHostInfoFragment != null) {
                        gameRoomHostInfoFragment.updateHostCoin(holder.getGiftCoinValue(), true);
                    }
                }
            }
        }
    }

    // Stores the selected tab, broadcasts it and reports which tab was opened
    static void onTabSelected(GameRoomTabDelegate delegate, int position) {
        delegate.currentTab = position;
        // The index is posted before the name lookup, so subscribers see every change, even for
        // positions that are never logged.
        EventBus.getDefault().post(new EventWrapper<>(8305, Integer.valueOf(delegate.currentTab)));
        String tabName;
        if (position == 0) {
            tabName = "chatlist";
        } else if (position == 1) {
            tabName = "hostinfo";
        } else if (position == 2) {
            tabName = "ranking";
        } else {
            tabName = "";
        }
        // Positions outside 0 to 2 map to an empty name and skip analytics.
        if (CommonUtils.isNotEmpty(tabName)) {
            AppLogger.logEvent(delegate.getActivity(), "liveroom", tabName, (String) null, (Map) null);
        }
    }
}
