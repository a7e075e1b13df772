/*
 * Looks up the required admin-ID EditText in a source view with ButterKnife's Utils, typed as
 * EditText, as the binding for AddAdminViewProvider$ViewHolder.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AddAdminViewProvider$ViewHolder_ViewBinding implements Unbinder {
  public AddAdminViewProvider$ViewHolder_ViewBinding(final AddAdminViewProvider$ViewHolder target,
      View source) {
    EditText managerEt = Utils.findRequiredViewAsType(source, R.id.et_admin_id, "field 'managerEt'", EditText.class);
    // ViewHolder 中没有对应的字段
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
