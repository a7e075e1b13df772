/*
 * Wires MagicHeartDelegate to its view with ButterKnife: the constructor finds container_magic,
 * stores it as a MenuItemLayout in the delegate's field and routes debounced clicks to
 * onMagicClick, and unbind undoes both.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class MagicHeartDelegate_ViewBinding implements Unbinder {
  private MagicHeartDelegate target;

  private View containerView;

  public MagicHeartDelegate_ViewBinding(MagicHeartDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.container_magic, "field 'containerMagic' and method 'onMagicClick'");
    target.containerMagic = Utils.castView(view, R.id.container_magic, "field 'containerMagic'", MenuItemLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMagicClick();
      }
    });
  }

  @Override
  public void unbind() {
    MagicHeartDelegate target = this.target;
    // A second unbind throws because the first one nulls target; afterwards the delegate's
    // containerMagic is null, which MagicTryDialog checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerMagic = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
