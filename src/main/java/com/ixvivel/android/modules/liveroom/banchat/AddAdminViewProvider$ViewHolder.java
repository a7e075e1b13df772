/*
 * RecyclerView view holder type that the add-admin view binding targets.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import androidx.recyclerview.widget.RecyclerView;

class AddAdminViewProvider$ViewHolder extends RecyclerView.ViewHolder {

  protected AddAdminViewProvider$ViewHolder() {
    super(null);
  }
}
