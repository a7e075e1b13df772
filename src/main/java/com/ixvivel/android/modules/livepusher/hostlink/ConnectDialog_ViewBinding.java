/*
 * Butter Knife binding for ConnectDialog: the constructor fills the dialog's five view fields from
 * the inflated layout, and unbind clears them so the dialog no longer holds the views.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ConnectDialog_ViewBinding implements Unbinder {
  private ConnectDialog target;

  public ConnectDialog_ViewBinding(ConnectDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // lacking any of these five views fails here.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_host_link_back, "field 'tvAction'", TextView.class);
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", ImageView.class);
    target.imgRotateBg = Utils.findRequiredViewAsType(source, R.id.img_rotate_bg, "field 'imgRotateBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConnectDialog target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvState = null;
    target.tvAction = null;
    target.imgUserHead = null;
    target.imgRotateBg = null;
  }
}
