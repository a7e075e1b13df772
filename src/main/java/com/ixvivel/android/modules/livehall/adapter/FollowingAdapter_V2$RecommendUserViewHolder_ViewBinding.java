/*
 * Butter Knife binder for the recommend-user holder. Its constructor looks up R.id.recyclerview as
 * a required nested RecyclerView. A missing id or a wrong view type makes
 * Utils.findRequiredViewAsType throw IllegalStateException naming 'recyclerView'.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FollowingAdapter_V2$RecommendUserViewHolder_ViewBinding implements Unbinder {
    public FollowingAdapter_V2$RecommendUserViewHolder_ViewBinding(FollowingAdapter_V2$RecommendUserViewHolder target, View view) {
        RecyclerView recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        throw null;
    }

    /**
     * Keeps no bound target to clear, so every call throws IllegalStateException.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
