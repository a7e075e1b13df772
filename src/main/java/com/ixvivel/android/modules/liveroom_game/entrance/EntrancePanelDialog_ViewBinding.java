/*
 * Binds and unbinds EntrancePanelDialog's grid: the constructor finds rcv_entrance in the source
 * view and assigns it to mEntranceRecycler, and unbind clears both that field and the stored
 * target.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class EntrancePanelDialog_ViewBinding implements Unbinder {
  private EntrancePanelDialog target;

  public EntrancePanelDialog_ViewBinding(EntrancePanelDialog target, View source) {
    this.target = target;

    target.mEntranceRecycler = Utils.findRequiredViewAsType(source, R.id.rcv_entrance, "field 'mEntranceRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EntrancePanelDialog target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEntranceRecycler = null;
  }
}
