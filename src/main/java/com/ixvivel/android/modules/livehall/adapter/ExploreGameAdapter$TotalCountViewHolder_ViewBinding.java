/*
 * Butter Knife binder for the total-count holder. Its constructor looks up R.id.total_count_text
 * as a required TextView. A missing id or a wrong view type makes Utils.findRequiredViewAsType
 * throw IllegalStateException naming 'totalCountText'.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ExploreGameAdapter$TotalCountViewHolder_ViewBinding implements Unbinder {
    public ExploreGameAdapter$TotalCountViewHolder_ViewBinding(ExploreGameAdapter$TotalCountViewHolder target, View view) {
        TextView totalCountText = Utils.findRequiredViewAsType(view, R.id.total_count_text, "field 'totalCountText'", TextView.class);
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
