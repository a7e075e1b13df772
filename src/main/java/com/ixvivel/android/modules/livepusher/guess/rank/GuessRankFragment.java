/*
 * Hosts three GuessRankDetailFragment pages in a ViewPager with a TabLayout: host, win and lost
 * rankings, in that order for both pages and titles. Each page gets its type, the host entity from
 * this fragment's own arguments, and the landscape flag under key_orientation, which those pages
 * use as their night mode. The layout of this fragment also follows isLandscape.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.CustomViewPager;
import com.ixvivel.android.common.base.BaseDialogFragment;

import ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuessRankFragment extends BaseDialogFragment {

    private ArrayList<String> tabTitles = new ArrayList<>();          // 标题
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    private UserEntity hostEntity = null;
    @Override
    public int getLayoutResId() {
        return isLandscape() ? R.layout.nn_guess_rank_data_night : R.layout.nn_guess_rank_data;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // data
        Bundle bundle = getArguments();
        // Dismissing does not end this method, so the pages are still built even when
        // host_entity_key is absent or holds null.
        if ( bundle != null && bundle.containsKey("host_entity_key") ) {
            hostEntity = bundle.getParcelable("host_entity_key");
            if ( hostEntity == null ) {
                dismissAllowingStateLoss();
            }
        } else {
            dismissAllowingStateLoss();
        }

        getContext();
        boolean orientation = isLandscape();
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragment0 = new GuessRankDetailFragment();
        Bundle bundle0 = new Bundle();
        // Type 0 is the host ranking, 1 the win ranking and 2 the lost ranking, read by the page
        // as guess_rank_type.
        bundle0.putInt("guess_rank_type", 0);
        bundle0.putParcelable("host_entity_key", hostEntity);
        bundle0.putBoolean("key_orientation", orientation);
        fragment0.setArguments(bundle0);

        Fragment fragment1 = new GuessRankDetailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("guess_rank_type", 1);
        bundle1.putParcelable("host_entity_key", hostEntity);
        bundle1.putBoolean("key_orientation", orientation);
        fragment1.setArguments(bundle1);

        Fragment fragment2 = new GuessRankDetailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("guess_rank_type", 2);
        bundle2.putParcelable("host_entity_key", hostEntity);
        bundle2.putBoolean("key_orientation", orientation);
        fragment2.setArguments(bundle2);

        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);

        // Titles are added in the same order as the fragments, so tab i names page i; clearing
        // first keeps the list at three entries if this runs again for a new view.
        tabTitles.clear();
        tabTitles.add(getStringFromActivity(R.string.quiz_rank_host));
        tabTitles.add(getStringFromActivity(R.string.quiz_rank_win));
        tabTitles.add(getStringFromActivity(R.string.quiz_rank_lost));

        // The views are checked only after the pages are built; if binding left either one null,
        // nothing is attached.
        if (viewpager == null || mTabLayout == null) {
            return;
        }

        //设置预加载数量
        viewpager.setOffscreenPageLimit(fragments.size());
        // With the offscreen limit equal to the page count of 3, all pages stay created, so each
        // one starts its own fetch without being shown first.
        viewpager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), tabTitles, fragments));
        viewpager.addOnPageChangeListener(new GuessRankPageListener(this));
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(new GuessRankTabListener(this));
    }
}
