/*
 * ButterKnife binding for RoomGuessResultDialog. The constructor finds rcv_guess_result as a
 * RecyclerView and tv_confirm as a TextView in the source view, and each must exist with that
 * type. The fields are filled before onViewCreated uses them. unbind nulls both fields and the
 * target.
 */
package com.ixvivel.android.modules.liveroom_game.guess.result;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomGuessResultDialog_ViewBinding implements Unbinder {
  private RoomGuessResultDialog target;

  @UiThread
  public RoomGuessResultDialog_ViewBinding(RoomGuessResultDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_guess_result, "field 'mRecyclerView'", RecyclerView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RoomGuessResultDialog target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvConfirm = null;
  }
}
