/*
 * Fills the @BindView fields of a UserProfileActivity from its layout and clears them again on
 * unbind; each lookup checks that the view exists and has the declared class.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pribevel.android.R;
import com.ixvivel.android.modules.profile.refresh.ProfileRefreshLayout;

public class UserProfileActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private UserProfileActivity target;

    /**
     * Every id must be present under source with the listed type, or the Utils lookup throws while
     * the activity is binding.
     */
    public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivProfileBg = Utils.findRequiredViewAsType(source, R.id.iv_profile_bg, "field 'ivProfileBg'", ImageView.class);
        target.ivProfileBgTitleBar = Utils.findRequiredViewAsType(source, R.id.iv_profile_bg_title_bar, "field 'ivProfileBgTitleBar'", ImageView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", ProfileRefreshLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.titleLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.title_pb_loading, "field 'titleLoadingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        UserProfileActivity target = this.target;
        // unbind is single-use: the target reference is the marker, so a second call throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are reset; no listeners are attached here, so none need removing.
        target.coordinatorLayout = null;
        target.toolbar = null;
        target.ivProfileBg = null;
        target.ivProfileBgTitleBar = null;
        target.swipeRefreshLayout = null;
        target.mAppBarLayout = null;
        target.titleLoadingProgressBar = null;
    }
}
