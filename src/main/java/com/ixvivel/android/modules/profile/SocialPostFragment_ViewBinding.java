/*
 * Binds SocialPostFragment's container field to its layout view on construction and clears it in
 * unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class SocialPostFragment_ViewBinding implements Unbinder {
    private SocialPostFragment target;

    public SocialPostFragment_ViewBinding(SocialPostFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a ViewGroup.
        target.layoutSocialPostContainer = Utils.findRequiredViewAsType(source, R.id.layout_social_post_container, "field 'layoutSocialPostContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialPostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutSocialPostContainer = null;
    }
}
