/*
 * Links BlackListDialog's mRecyclerView field to the recycler_view view in the given root, and
 * clears it on unbind. findRequiredViewAsType fails if the view is missing or is not a
 * RecyclerView.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BlackListDialog_ViewBinding implements Unbinder {
  private BlackListDialog target;

  @UiThread
  public BlackListDialog_ViewBinding(BlackListDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListDialog target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
