/*
 * Fills the five view fields of a BanChatViewProvider row holder (name, action text, ID text,
 * level badge and avatar) from the row's view, and clears them again in unbind. ButterKnife.bind
 * in the holder's constructor creates this binding. Every lookup is required, so the row layout
 * must contain each of these IDs.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PreciousIDTextView;

public class BanChatViewProvider$ViewHolder_ViewBinding implements Unbinder {
    private BanChatViewProvider.ViewHolder target;

    public BanChatViewProvider$ViewHolder_ViewBinding(BanChatViewProvider.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.userNameTv = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'userNameTv'", TextView.class);
        viewHolder.actionTv = Utils.findRequiredViewAsType(view, R.id.tv_action, "field 'actionTv'", TextView.class);
        viewHolder.userIdTv = Utils.findRequiredViewAsType(view, R.id.tv_user_id, "field 'userIdTv'", PreciousIDTextView.class);
        viewHolder.userLevelImg = Utils.findRequiredViewAsType(view, R.id.iv_user_level_image, "field 'userLevelImg'", ImageView.class);
        viewHolder.headImg = Utils.findRequiredViewAsType(view, R.id.head_image, "field 'headImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        BanChatViewProvider.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.userNameTv = null;
            viewHolder.actionTv = null;
            viewHolder.userIdTv = null;
            viewHolder.userLevelImg = null;
            viewHolder.headImg = null;
            return;
        }
        // Calling unbind twice throws, since target is already null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
