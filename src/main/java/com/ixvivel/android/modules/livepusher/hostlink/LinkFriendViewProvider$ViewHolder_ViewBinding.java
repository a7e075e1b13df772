/*
 * Attaches and detaches the six views of a link-friend row on a ViewHolder. The constructor finds
 * each view by id under the row's root and stores it in the holder's public field. unbind nulls
 * those fields again and releases the holder.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.MedalsView;

public class LinkFriendViewProvider$ViewHolder_ViewBinding implements Unbinder {
    private LinkFriendViewProvider.ViewHolder target;

    @UiThread
    public LinkFriendViewProvider$ViewHolder_ViewBinding(LinkFriendViewProvider.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted string names the field in that error.
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameTv'", TextView.class);
        target.inviteTv = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'inviteTv'", TextView.class);
        target.inviteClickRegion = Utils.findRequiredViewAsType(source, R.id.invite_click_region, "field 'inviteClickRegion'", ViewGroup.class);
        target.userLevelImg = Utils.findRequiredViewAsType(source, R.id.iv_user_level_image, "field 'userLevelImg'", ImageView.class);
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImg'", ImageView.class);
        target.userMedalsView = Utils.findRequiredViewAsType(source, R.id.user_medals_view, "field 'userMedalsView'", MedalsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LinkFriendViewProvider.ViewHolder target = this.target;
        // A second unbind throws, because the first one nulled target before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameTv = null;
        target.inviteTv = null;
        target.inviteClickRegion = null;
        target.userLevelImg = null;
        target.headImg = null;
        target.userMedalsView = null;
    }
}
