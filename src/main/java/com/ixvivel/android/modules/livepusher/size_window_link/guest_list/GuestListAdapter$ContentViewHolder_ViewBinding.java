/*
 * Binds and releases the view fields of one guest row holder. The constructor finds each required
 * view in the inflated row by resource id and assigns it to the holder. findRequiredView throws
 * when an id is missing, and the typed variant also checks the class. unbind clears its own target
 * first and then nulls every holder field, so it works once and a second call throws.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GuestListAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    private GuestListAdapter.ContentViewHolder target;
    
    public GuestListAdapter$ContentViewHolder_ViewBinding(GuestListAdapter.ContentViewHolder target, View source) {
        this.target = target;
        
        target.rootView = Utils.findRequiredView(source, R.id.mg_waiting_dialog_root, "field 'rootView'");
        target.iv_user_head_img = Utils.findRequiredViewAsType(source, R.id.iv_user_head_img, "field 'iv_user_head_img'", ImageView.class);
        // The name field comes from user_name_text, whose id does not match the field name, so a
        // layout edit must keep this id.
        target.tv_guest_name = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'tv_guest_name'", TextView.class);
        target.iv_user_level_img = Utils.findRequiredViewAsType(source, R.id.iv_user_level_img, "field 'iv_user_level_img'", ImageView.class);
        // tv_opt and iv_delete bound here are the views ContentViewHolder attaches its click
        // listeners to right after binding.
        target.tv_opt = Utils.findRequiredViewAsType(source, R.id.opt_text, "field 'tv_opt'", TextView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'iv_delete'", ImageView.class);
        target.tvEmptyPosition = Utils.findRequiredViewAsType(source, R.id.tv_empty_position, "field 'tvEmptyPosition'", TextView.class);
    }
    
    @Override
    public void unbind() {
        GuestListAdapter.ContentViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target before nulling the fields makes any later unbind call fail the check
        // above.
        this.target = null;
        
        target.rootView = null;
        target.iv_user_head_img = null;
        target.tv_guest_name = null;
        target.iv_user_level_img = null;
        target.tv_opt = null;
        target.iv_delete = null;
        target.tvEmptyPosition = null;
    }
}
