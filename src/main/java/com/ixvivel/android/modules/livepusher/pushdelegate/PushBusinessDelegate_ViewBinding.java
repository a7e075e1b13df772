/*
 * Binds the delegate's three layout views and routes clicks on the beauty container to
 * onBeautyClick; unbind undoes both.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class PushBusinessDelegate_ViewBinding implements Unbinder {
  private PushBusinessDelegate target;

  private View containerBeautyView;

  public PushBusinessDelegate_ViewBinding(final PushBusinessDelegate target, View source) {
    this.target = target;

    View view;
    target.fixSizeLayout = Utils.findRequiredViewAsType(source, R.id.fix_layout, "field 'fixSizeLayout'", FixSizeLayout.class);
    target.bottomMaskView = Utils.findRequiredViewAsType(source, R.id.bottom_mask_view, "field 'bottomMaskView'", ImageView.class);
    // Looks up the container once as a plain View so the same object can be cast into the field
    // and given the click listener. An id missing from source makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.container_beauty, "field 'containerBeauty' and method 'onBeautyClick'");
    target.containerBeauty = Utils.castView(view, R.id.container_beauty, "field 'containerBeauty'", MenuItemLayout.class);
    // Kept so unbind can remove the listener installed below.
    containerBeautyView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable is posted back on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBeautyClick();
      }
    });
  }

  @Override
  public void unbind() {
    PushBusinessDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixSizeLayout = null;
    target.bottomMaskView = null;
    target.containerBeauty = null;

    // Detaching the listener removes the view's reference to this binding and, through it, to the
    // delegate.
    containerBeautyView.setOnClickListener(null);
    containerBeautyView = null;
  }
}
