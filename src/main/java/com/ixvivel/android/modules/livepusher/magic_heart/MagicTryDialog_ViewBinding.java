/*
 * Connects MagicTryDialog's try button to its onClick through a debounced click listener, and
 * unbind detaches that listener.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MagicTryDialog_ViewBinding implements Unbinder {
  private MagicTryDialog target;

  private View tryButton;

  public MagicTryDialog_ViewBinding(MagicTryDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_magic_btn_try, "method 'onClick'");
    // The button is kept only so unbind can remove its listener.
    tryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MagicTryDialog target = this.target;
    // A second unbind throws, since the first one clears target and the button reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tryButton.setOnClickListener(null);
    tryButton = null;
  }
}
