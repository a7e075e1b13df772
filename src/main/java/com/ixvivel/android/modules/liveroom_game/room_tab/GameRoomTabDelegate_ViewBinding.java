/*
 * Wires the delegate's tab layout and pager fields to views found by id under the given root, and
 * clears them again on unbind.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class GameRoomTabDelegate_ViewBinding implements Unbinder {
    private GameRoomTabDelegate target;

    public GameRoomTabDelegate_ViewBinding(GameRoomTabDelegate target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has the wrong type, so the layout
        // must contain both views.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        GameRoomTabDelegate target = this.target;
        if (target == null) {
            // A second unbind fails here, because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
