/*
 * Binds MainActivity's view fields to views found by id in a source view, in ButterKnife style.
 * The constructor resolves each required view and casts it to the field's type; Utils throws if a
 * view is missing or of the wrong type. unbind clears every field again.
 */
package com.ixvivel.android.modules.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.openLiveImg = Utils.findRequiredViewAsType(source, R.id.go_live_img, "field 'openLiveImg'", ImageView.class);
        target.openLiveLayout = Utils.findRequiredViewAsType(source, R.id.ly_go_live, "field 'openLiveLayout'", FrameLayout.class);
        target.customViewPager = Utils.findRequiredViewAsType(source, R.id.content_viewpager, "field 'customViewPager'", CustomViewPager.class);
        target.checkInSuccessAnimViewStub_v2 = Utils.findRequiredViewAsType(source, R.id.check_in_view_stub_v2, "field 'checkInSuccessAnimViewStub_v2'", ViewStub.class);
        target.rateStub = Utils.findRequiredViewAsType(source, R.id.rate_view_stub, "field 'rateStub'", ViewStub.class);
        target.advertisementViewStub = Utils.findRequiredViewAsType(source, R.id.advertisement_view_stub, "field 'advertisementViewStub'", ViewStub.class);
        target.bottomTabView = Utils.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'bottomTabView'", RelativeLayout.class);
        // statusBar stays a plain View with no cast.
        target.statusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'statusBar'");
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so this binding cannot be reused; the fields are then nulled so the
        // activity drops its view references.
        this.target = null;
        target.openLiveImg = null;
        target.openLiveLayout = null;
        target.customViewPager = null;
        target.checkInSuccessAnimViewStub_v2 = null;
        target.rateStub = null;
        target.advertisementViewStub = null;
        target.bottomTabView = null;
        target.statusBar = null;
    }
}
