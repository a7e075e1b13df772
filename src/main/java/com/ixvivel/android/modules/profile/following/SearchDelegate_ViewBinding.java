/*
 * Binding for SearchDelegate that looks up the required RecyclerView R.id.rv_following_search in
 * the source view; findRequiredViewAsType throws when that view is missing or of another type.
 */
package com.ixvivel.android.modules.profile.following;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class SearchDelegate_ViewBinding implements Unbinder {
    public SearchDelegate_ViewBinding(SearchDelegate target, View source) {
        RecyclerView searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_following_search, "field 'mSearchRecyclerView'", RecyclerView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
