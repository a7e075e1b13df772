/*
 * Binds rollPagerView to the view with id interaction_viewpager in the given source, and
 * findRequiredViewAsType fails when that view is missing or is not a BannerLayout. unbind nulls
 * the field and the target; a second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.interaction;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.banner.BannerLayout;

public class InteractionActivityDelegate_ViewBinding implements Unbinder {
    private InteractionActivityDelegate target;

    public InteractionActivityDelegate_ViewBinding(InteractionActivityDelegate target, View source) {
        this.target = target;
        target.rollPagerView = Utils.findRequiredViewAsType(source, R.id.interaction_viewpager, "field 'rollPagerView'", BannerLayout.class);
    }

    @Override
    public void unbind() {
        InteractionActivityDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rollPagerView = null;
    }
}
