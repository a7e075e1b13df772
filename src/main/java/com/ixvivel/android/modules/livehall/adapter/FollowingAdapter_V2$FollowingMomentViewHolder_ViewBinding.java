/*
 * Butter Knife binder for the following-moment holder. Its constructor looks up R.id.cover_img as
 * a required ImageView. A missing id or a wrong view type makes Utils.findRequiredViewAsType throw
 * IllegalStateException naming 'coverImg'.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FollowingAdapter_V2$FollowingMomentViewHolder_ViewBinding implements Unbinder {
    public FollowingAdapter_V2$FollowingMomentViewHolder_ViewBinding(FollowingAdapter_V2$FollowingMomentViewHolder target, View view) {
        ImageView coverImg = Utils.findRequiredViewAsType(view, R.id.cover_img, "field 'coverImg'", ImageView.class);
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
