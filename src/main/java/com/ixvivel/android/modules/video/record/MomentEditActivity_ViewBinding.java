/*
 * View binding for the edit activity in ButterKnife's generated form. The constructor looks up
 * four required views into the activity's fields and wires the back and next buttons to
 * onViewClicked through debouncing click listeners. unbind reverses this by nulling the fields and
 * detaching the listeners, and may run only once.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class MomentEditActivity_ViewBinding implements Unbinder {
    private MomentEditActivity target;

    private View backBtnView;
    private View nextBtnView;

    /**
     * The findRequired lookups throw when a view id is missing from the layout or has another
     * type; the description strings name the field or method in that error.
     */
    public MomentEditActivity_ViewBinding(final MomentEditActivity target, View source) {
        this.target = target;

        target.toolbarLayout = Utils.findRequiredViewAsType(source,
                R.id.toolbar_layout, "field 'toolbarLayout'", RelativeLayout.class);
        target.customViewPager = Utils.findRequiredViewAsType(source,
                R.id.content_viewpager, "field 'customViewPager'", CustomViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source,
                R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.topBarBgView = Utils.findRequiredView(source,
                R.id.nn_moment_record_top_bar_bg_view, "field 'topBarBgView'");

        backBtnView = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        // Both buttons share one handler, which tells them apart by view id. Debouncing ignores
        // clicks that arrive before the previous click has been handled.
        backBtnView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        nextBtnView = Utils.findRequiredView(source, R.id.next_btn, "method 'onViewClicked'");
        nextBtnView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MomentEditActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarLayout = null;
        target.customViewPager = null;
        target.tabLayout = null;
        target.topBarBgView = null;

        // Removing the listeners stops the buttons from holding a reference to the activity.
        backBtnView.setOnClickListener(null);
        this.backBtnView = null;
        nextBtnView.setOnClickListener(null);
        this.nextBtnView = null;
    }
}
