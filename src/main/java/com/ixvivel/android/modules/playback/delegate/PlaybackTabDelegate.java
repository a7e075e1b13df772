/*
 * Builds the chat and profile tabs for a playback and passes each new PlayBackEntity to them.
 * setupTabs must run first: it binds views, creates both fragments, fills the view pager and tab
 * titles, and selects the profile tab. On event 57367 the fragments receive the entity, and every
 * chat callback is told its chat is hidden. The fragment on the current page is then told it is
 * shown.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.playback.fragment.PlaybackChatCallback;
import com.ixvivel.android.modules.playback.fragment.PlaybackChatFragment;
import com.ixvivel.android.modules.playback.fragment.PlaybackProfileFragment;
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeBase;

import ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaybackTabDelegate extends TheaterModeBase {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.playbackViewPager)
    CustomViewPager playbackViewPager;

    /**
     * List order is page order, with chat at index 0 and profile at index 1; TabSelectedListener
     * indexes into this list by tab position.
     */
    List<Fragment> fragments = new ArrayList<>();
    private PlaybackChatFragment chatFragment;
    private PlaybackProfileFragment profileFragment;

    public PlaybackTabDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        int eventCode = event.getEventCode();
        if (eventCode == 57367) {
            PlayBackEntity playback = (PlayBackEntity) event.getData();
            if (playback == null) return;
            if (chatFragment != null) {
                chatFragment.applyAuthorChat(playback);
            }
            if (profileFragment != null) {
                profileFragment.setPlayback(playback);
            }
            // Every chat callback is hidden first, so only the current page ends up shown.
            for (Fragment fr : fragments) {
                if (fr instanceof PlaybackChatCallback) {
                    ((PlaybackChatCallback) fr).onChatHidden();
                }
            }
            // The current item is read from the pager, so right after setupTabs this is the
            // profile page at index 1.
            Fragment fr = fragments.get(playbackViewPager.getCurrentItem());
            if (fragments.size() > 0 && fr instanceof PlaybackChatCallback) {
                ((PlaybackChatCallback) fr).onChatShown(playbackViewPager.getCurrentItem());
            }
        }
    }

    public void setupTabs(View rootView, PlaybackProfileFragment.VideoFilter filter) {
        super.bindView(rootView);
        chatFragment = new PlaybackChatFragment();
        profileFragment = PlaybackProfileFragment.Companion.newInstance();
        profileFragment.setFilterCallback(new ProfileFragmentCallback(this));
        profileFragment.setFilterCallback(filter);
        fragments.add(chatFragment);
        fragments.add(profileFragment);
        //noinspection ConstantConditions
        playbackViewPager.setSwipeEnabled(true);
        // The offscreen limit equals the fragment count (2), so both pages stay created while the
        // user switches between them.
        playbackViewPager.setOffscreenPageLimit(fragments.size());
        playbackViewPager.setAdapter(new FragmentTabAdapter(getActivity().getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(playbackViewPager);
        TabLayout tabs = this.tabLayout;
        // Titles are matched to tabs by index, so they must follow the order of fragments;
        // tabCount comes from the adapter after setupWithViewPager.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.playbacks_video_tab_chat));
        titles.add(getString(R.string.playbacks_video_tab_intro));
        int tabCount = tabs.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            String title = titles.get(i);
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                tab.setText(title);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        // With two fragments, the pager opens on index 1, the profile tab.
        if (fragments.size() > 1) {
            playbackViewPager.setCurrentItem(1);
        }
    }

}
