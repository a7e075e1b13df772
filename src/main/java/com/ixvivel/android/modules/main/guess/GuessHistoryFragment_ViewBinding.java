/*
 * Binds and unbinds the two views GuessHistoryFragment needs, looking each up by id in the
 * inflated source view and casting it to the expected type.
 */
package com.ixvivel.android.modules.main.guess;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class GuessHistoryFragment_ViewBinding implements Unbinder {
	private GuessHistoryFragment fragment;

	public GuessHistoryFragment_ViewBinding(GuessHistoryFragment fragment, View source) {
		this.fragment = fragment;
		// The lookup is required: a missing or wrongly typed view fails here at bind time instead
		// of later on use.
		fragment.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
		fragment.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
	}

	@Override
	public void unbind() {
		GuessHistoryFragment fragment = this.fragment;
		// A second unbind finds the reference already cleared and throws instead of silently doing
		// nothing.
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Dropping the fragment reference first marks this binding as spent before the view
			// fields are released.
			this.fragment = null;

			fragment.mTabLayout = null;
			fragment.viewpager = null;
		}
	}
}
