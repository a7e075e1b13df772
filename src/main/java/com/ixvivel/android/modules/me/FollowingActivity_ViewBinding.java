/*
 * Butter Knife binding for FollowingActivity. The constructor looks up the refresh layout, the
 * main list and the four search views in the source view and writes them into the activity's
 * fields; unbind clears them again. Unbinding a second time fails.
 */
package com.ixvivel.android.modules.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FollowingActivity_ViewBinding implements Unbinder {
    /**
     * Lets unbind reach the activity. Once nulled, it also marks the binding as already cleared.
     */
    private FollowingActivity target;

    public FollowingActivity_ViewBinding(FollowingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, so the
        // layout must contain all six views.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayoutCompat.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);

        target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_following_search, "field 'mSearchRecyclerView'", RecyclerView.class);
        target.mSearchET = Utils.findRequiredViewAsType(source, R.id.et_following_search, "field 'mSearchET'", EditText.class);
        target.mSearchCancelTV = Utils.findRequiredViewAsType(source, R.id.tv_following_search_cancel, "field 'mSearchCancelTV'", TextView.class);
        target.mSearchClearIV = Utils.findRequiredViewAsType(source, R.id.iv_following_search_close, "field 'mSearchClearIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        FollowingActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;

        target.mSearchRecyclerView = null;
        target.mSearchET = null;
        target.mSearchCancelTV = null;
        target.mSearchClearIV = null;
    }
}
