/*
 * Binds the host center's recycler view, banner parent and banner from a root view by id, and
 * clears them again on unbind.
 */
package com.ixvivel.android.modules.main.me.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.Banner;

public class HostCenterActivity_ViewBinding implements Unbinder {
    private HostCenterActivity activity;

    public HostCenterActivity_ViewBinding(HostCenterActivity target, View source) {
        this.activity = target;
        // Required lookups fail, naming the field, when the id is absent from source.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutBannerParent = Utils.findRequiredView(source, R.id.layout_banner_parent, "field 'layoutBannerParent'");
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds activity null and throws IllegalStateException; the first clears
        // the reference and all three fields.
        HostCenterActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.recyclerView = null;
            activity.layoutBannerParent = null;
            activity.banner = null;
        }
    }
}
