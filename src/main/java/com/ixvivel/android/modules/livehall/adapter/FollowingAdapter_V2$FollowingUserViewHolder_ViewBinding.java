/*
 * Butter Knife binder for the following-user holder. Its constructor looks up
 * R.id.user_cover_imageView in the given view as a required SquaredImageView. If that id is
 * missing or has another view type, Utils.findRequiredViewAsType throws IllegalStateException
 * naming 'userCoverImageView'.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.imageview.SquaredImageView;

public class FollowingAdapter_V2$FollowingUserViewHolder_ViewBinding implements Unbinder {
    public FollowingAdapter_V2$FollowingUserViewHolder_ViewBinding(FollowingAdapter_V2$FollowingUserViewHolder target, View view) {
        SquaredImageView userCoverImageView = Utils.findRequiredViewAsType(view, R.id.user_cover_imageView, "field 'userCoverImageView'", SquaredImageView.class);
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
