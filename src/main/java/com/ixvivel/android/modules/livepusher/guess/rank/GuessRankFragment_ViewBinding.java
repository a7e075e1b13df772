/*
 * Binds the tab layout and view pager of GuessRankFragment, throwing if either id is missing or
 * has the wrong type, and nulls both on unbind. A second unbind throws IllegalStateException
 * because the target is already cleared, and code that runs after unbinding sees null views.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class GuessRankFragment_ViewBinding implements Unbinder {
    private GuessRankFragment target;

    public GuessRankFragment_ViewBinding(GuessRankFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        GuessRankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.viewpager = null;
    }
}
