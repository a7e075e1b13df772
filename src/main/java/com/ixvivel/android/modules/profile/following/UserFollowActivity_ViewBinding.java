/*
 * Fills the activity's title bar, swipe layout and list fields from the inflated view and clears
 * them again on unbind.
 */
package com.ixvivel.android.modules.profile.following;

import android.view.View;

import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class UserFollowActivity_ViewBinding implements Unbinder {
    private UserFollowActivity target;

    public UserFollowActivity_ViewBinding(UserFollowActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing from the layout or the view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayoutCompat.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserFollowActivity target = this.target;
        // A second unbind throws, since the first one nulls target before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
