/*
 * Assigns the activity's three view fields by looking them up by id in source, and clears them in
 * unbind. findRequiredViewAsType throws IllegalStateException, naming the field, when a view is
 * missing or has the wrong type.
 */
package com.ixvivel.android.modules.main.category.view;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class CategoryRecommendHostActivity_ViewBinding implements Unbinder {
    private CategoryRecommendHostActivity target;

    public CategoryRecommendHostActivity_ViewBinding(CategoryRecommendHostActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mMySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mySwipeRefreshLayout, "field 'mMySwipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CategoryRecommendHostActivity target = this.target;
        // target is set to null just after this check, so a second unbind call fails here instead
        // of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to views from the unbound layout.
        target.titleBar = null;
        target.mRecyclerView = null;
        target.mMySwipeRefreshLayout = null;
    }
}
