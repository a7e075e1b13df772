/*
 * Binds UserFansActivity's title bar, list and swipe layout to their layout views, and clears them
 * again on unbind. The constructor fails if any of the three views is missing or has another type.
 */
package com.ixvivel.android.modules.profile.fans;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class UserFansActivity_ViewBinding implements Unbinder {
    private UserFansActivity target;

    public UserFansActivity_ViewBinding(UserFansActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fans_list, "field 'recyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        UserFansActivity target = this.target;
        // A second unbind throws, because the first call clears target and this check sees null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.titleBar = null;
        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
