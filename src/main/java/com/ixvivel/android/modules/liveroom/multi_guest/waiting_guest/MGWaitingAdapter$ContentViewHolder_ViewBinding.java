/*
 * Binds the eight view fields of a MGWaitingAdapter.ContentViewHolder to views found by resource
 * id under a source view, and clears them again. The constructor fails with ButterKnife's error
 * naming the field when a required view is missing or of the wrong type. unbind may run once: it
 * nulls the holder's fields, and a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MGWaitingAdapter$ContentViewHolder_ViewBinding implements Unbinder {

    private MGWaitingAdapter.ContentViewHolder target;

    public MGWaitingAdapter$ContentViewHolder_ViewBinding(MGWaitingAdapter.ContentViewHolder target, View source) {
        this.target = target;
        // The quoted field name is used only in the error message when the view cannot be found.
        target.rootView = Utils.findRequiredView(source, R.id.mg_waiting_dialog_root, "field 'rootView'");
        target.wrap_guest_info_body = Utils.findRequiredView(source, R.id.wrap_guest_info_body, "field 'wrap_guest_info_body'");
        target.tv_guest_order_num = Utils.findRequiredViewAsType(source, R.id.tv_guest_order_num, "field 'tv_guest_order_num'", TextView.class);
        target.iv_user_head_img = Utils.findRequiredViewAsType(source, R.id.iv_user_head_img, "field 'iv_user_head_img'", ImageView.class);
        target.tv_guest_name = Utils.findRequiredViewAsType(source, R.id.tv_guest_name, "field 'tv_guest_name'", TextView.class);
        target.iv_user_level_img = Utils.findRequiredViewAsType(source, R.id.iv_user_level_img, "field 'iv_user_level_img'", ImageView.class);
        target.tv_guest_btn = Utils.findRequiredViewAsType(source, R.id.tv_guest_btn, "field 'tv_guest_btn'", TextView.class);
        target.tv_confirm_link_btn = Utils.findRequiredViewAsType(source, R.id.tv_confirm_link_btn, "field 'tv_confirm_link_btn'", TextView.class);
    }

    @Override
    public void unbind() {
        MGWaitingAdapter.ContentViewHolder target = this.target;
        // Clearing target before the fields makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.wrap_guest_info_body = null;
        target.tv_guest_order_num = null;
        target.iv_user_head_img = null;
        target.tv_guest_name = null;
        target.iv_user_level_img = null;
        target.tv_guest_btn = null;
        target.tv_confirm_link_btn = null;
    }
}
