/*
 * Fills the delegate's single layout field from a source view. findRequiredViewAsType throws when
 * no view has that id or the view is not a RelativeLayout. No reference to the target is kept, so
 * unbind throws IllegalStateException on every call.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class DanmuDelegateLandscape_ViewBinding implements Unbinder {

  public DanmuDelegateLandscape_ViewBinding(DanmuDelegateLandscape target, View source) {
    RelativeLayout liveDanmuLayout1 = Utils.findRequiredViewAsType(source, R.id.live_danmu_game_layout_1, "field 'liveDanmuLayout1'", RelativeLayout.class);
    target.liveDanmuLayout1 = liveDanmuLayout1;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
