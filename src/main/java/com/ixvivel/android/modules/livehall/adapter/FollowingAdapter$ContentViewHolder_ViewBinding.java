/*
 * Butter Knife binder that fills the five view fields of a FollowingAdapter.ContentViewHolder from
 * its item view and clears them again later. The constructor stores the holder and looks up each
 * field by id as a required view of the stated type. unbind nulls those fields and drops the
 * stored holder, so the views can be released.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FollowingAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    private FollowingAdapter.ContentViewHolder target;

    /**
     * A missing id or a wrong view type makes Utils.findRequiredViewAsType throw
     * IllegalStateException naming that field, and the fields after it stay unassigned.
     */
    public FollowingAdapter$ContentViewHolder_ViewBinding(FollowingAdapter.ContentViewHolder target, View source) {
        this.target = target;
        target.userImageView = Utils.findRequiredViewAsType(source, R.id.user_cover_imageView, "field 'userImageView'", ImageView.class);
        target.nickNameText = Utils.findRequiredViewAsType(source, R.id.user_nickname_text, "field 'nickNameText'", TextView.class);
        target.userDesText = Utils.findRequiredViewAsType(source, R.id.user_des_text, "field 'userDesText'", TextView.class);
        target.liveStateImg = Utils.findRequiredViewAsType(source, R.id.live_state_img, "field 'liveStateImg'", ImageView.class);
        target.fansNumText = Utils.findRequiredViewAsType(source, R.id.fans_num_text, "field 'fansNumText'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FollowingAdapter.ContentViewHolder target = this.target;
        if (target != null) {
            // Clearing target first means a second unbind call reaches the throw below instead of
            // nulling the fields again.
            this.target = null;
            target.userImageView = null;
            target.nickNameText = null;
            target.userDesText = null;
            target.liveStateImg = null;
            target.fansNumText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
