/*
 * RecyclerView view holder type that EndViewProvider$ViewHolder_ViewBinding takes as its binding
 * target.
 */
package com.ixvivel.android.modules.video.momentdetail;

import androidx.recyclerview.widget.RecyclerView;

public class EndViewProvider$ViewHolder extends RecyclerView.ViewHolder {
  protected EndViewProvider$ViewHolder() {
    super(null);
  }
}
