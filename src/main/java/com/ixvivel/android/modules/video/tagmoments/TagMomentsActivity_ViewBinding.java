/*
 * Butter Knife binding for the tag moments screen: the constructor looks up the tab layout, pager,
 * swipe refresh layout, app bar, join button, coordinator layout and title bar by id and assigns
 * them to the activity's fields. findRequiredViewAsType fails when an id is missing or the view is
 * not of the requested class, so the layout's pager must be a TagViewPager. unbind nulls all seven
 * fields once and throws IllegalStateException if called again.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.MySwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class TagMomentsActivity_ViewBinding implements Unbinder {
  private TagMomentsActivity target;

  public TagMomentsActivity_ViewBinding(TagMomentsActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", TagViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.imgJoin = Utils.findRequiredViewAsType(source, R.id.img_join, "field 'imgJoin'", ImageView.class);
    target.scrollCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.scroll_coordinatorLayout, "field 'scrollCoordinatorLayout'", CoordinatorLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    TagMomentsActivity target = this.target;
    // target is cleared before the fields are, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.swipeRefreshLayout = null;
    target.appBarLayout = null;
    target.imgJoin = null;
    target.scrollCoordinatorLayout = null;
    target.mTitleBar = null;
  }
}
