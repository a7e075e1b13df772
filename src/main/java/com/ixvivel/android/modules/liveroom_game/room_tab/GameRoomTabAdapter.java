/*
 * Feeds a fixed list of fragments to a ViewPager, one page per list entry. Tab titles come from
 * three string resources in the order chat, host info, rank. The page count follows the list, and
 * positions past the third title get an empty title.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pribevel.android.R;

import java.util.List;

public class GameRoomTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private String[] titles;

    public GameRoomTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, Context context) {
        super(fragmentManager);
        this.fragments = fragments;
        Resources resources = context.getResources();
        this.titles = new String[]{resources.getString(R.string.liveroom_chat), resources.getString(R.string.liveroom_host_info), resources.getString(R.string.cmm_rank)};
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public String getTitle(int position) {
        String[] titles = this.titles;
        // Only the upper bound is checked: position 3 or higher gives "", while a negative
        // position throws.
        return position < titles.length ? titles[position] : "";
    }

    @Override
    public int getCount() {
        List<Fragment> list = this.fragments;
        // A null list yields zero pages instead of throwing.
        return list != null ? list.size() : 0;
    }
}
