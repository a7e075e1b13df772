/*
 * Binds the TabLayout and CustomViewPager of PlaybackTabDelegate by id and clears them on unbind;
 * a second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class PlaybackTabDelegate_ViewBinding implements Unbinder {
    private PlaybackTabDelegate target;

    public PlaybackTabDelegate_ViewBinding(PlaybackTabDelegate target, View source) {
        this.target = target;
        // Both views are required and cast to their types, so the layout must provide both ids
        // with matching view types.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.playbackViewPager = Utils.findRequiredViewAsType(source, R.id.playbackViewPager, "field 'playbackViewPager'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        PlaybackTabDelegate target = this.target;
        if (target != null) {
            // The target is nulled first, so a repeat call throws.
            this.target = null;
            target.tabLayout = null;
            target.playbackViewPager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
