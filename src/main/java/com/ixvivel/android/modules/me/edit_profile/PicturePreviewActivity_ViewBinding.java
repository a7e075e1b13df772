/*
 * Binds PicturePreviewActivity's pager and container by ID through Butterknife's
 * findRequiredViewAsType, which fails immediately if either is absent or of the wrong type, and
 * nulls both fields again on unbind.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.NoScrollCustomViewPager;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
    private PicturePreviewActivity target;

    @UiThread
    public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.img_viewpager, "field 'viewPager'", NoScrollCustomViewPager.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PicturePreviewActivity target = this.target;
        // The target reference is cleared on the first unbind, so any later call always hits this
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.mContainer = null;
    }
}
