/*
 * Wires a GiftNumViewProvider.ViewHolder to its views. The constructor finds the quantity TextView
 * and the root view by id in the item view and stores them in the holder's fields.
 */
package com.ixvivel.android.modules.liveroom.giftsend.giftnumchoose;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GiftNumViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private GiftNumViewProvider.ViewHolder target;

  public GiftNumViewProvider$ViewHolder_ViewBinding(GiftNumViewProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    GiftNumViewProvider.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGiftNum = null;
    target.root = null;
  }
}
