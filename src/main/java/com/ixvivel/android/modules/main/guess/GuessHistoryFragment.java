/*
 * Builds a two-tab screen that pairs a tab strip with a swipeable pager of child fragments, one
 * for joined history and one for created history. The views come from the layout through field
 * bindings, and onViewCreated wires fragments, titles, adapter and listeners in one pass. A
 * page-change listener and a tab-selected listener, each given this fragment, are attached after
 * the adapter is in place.
 */
package com.ixvivel.android.modules.main.guess;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.modules.livepusher.guess.history.GuessHistoryCreateFragment;
import com.ixvivel.android.modules.liveroom_game.guess.history.GuessHistoryJoinFragment;
import ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuessHistoryFragment extends BaseModuleFragment {

	/**
	 * Filled in by the generated view binding before onViewCreated runs; cleared again on unbind.
	 */
	@BindView(R.id.tab_layout)
	TabLayout mTabLayout;
	@BindView(R.id.viewpager)
	CustomViewPager viewpager;
	private ArrayList<String> tabTitles = new ArrayList<>();

	@Override
	public int getLayoutResId() {
		return R.layout.me_guess_history_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The order here sets the tab order: index 0 is the join list and index 1 the create list,
		// matching the titles added below.
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(new GuessHistoryJoinFragment());
		fragments.add(new GuessHistoryCreateFragment());

		// onViewCreated can run again for the same fragment instance when its view is rebuilt, so
		// the titles are reset to keep exactly two entries.
		tabTitles.clear();
		tabTitles.add(getStringOrEmpty(R.string.quiz_join_history));
		tabTitles.add(getStringOrEmpty(R.string.quiz_create_history));

		// Both views are required by the binding, but if either is absent the pager setup is
		// skipped entirely rather than half-applied.
		if (viewpager == null || mTabLayout == null) {
			return;
		}

		// A limit equal to the page count, which is 2 here, keeps every tab's fragment alive, so
		// switching tabs does not rebuild either list.
		viewpager.setOffscreenPageLimit(fragments.size());
		viewpager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), tabTitles, fragments));
		viewpager.addOnPageChangeListener(new GuessHistoryPageListener(this));
		// Runs after the adapter is set, so the tab strip can take its tabs and titles from the
		// pager's adapter.
		mTabLayout.setupWithViewPager(viewpager);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);

		mTabLayout.addOnTabSelectedListener(new GuessHistoryTabSelectedListener(this));
	}
}
