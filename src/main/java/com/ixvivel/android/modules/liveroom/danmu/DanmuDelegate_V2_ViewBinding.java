/*
 * Binds the two danmu layouts of DanmuDelegate_V2 from the root view by id and clears them again
 * on unbind.
 */
package com.ixvivel.android.modules.liveroom.danmu;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class DanmuDelegate_V2_ViewBinding implements Unbinder {
  private DanmuDelegate_V2 target;

  public DanmuDelegate_V2_ViewBinding(DanmuDelegate_V2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RelativeLayout.
    target.liveDanmuLayout1 = Utils.findRequiredViewAsType(source, R.id.live_danmu_layout_1, "field 'liveDanmuLayout1'", RelativeLayout.class);
    target.liveDanmuLayout2 = Utils.findRequiredViewAsType(source, R.id.live_danmu_layout_2, "field 'liveDanmuLayout2'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DanmuDelegate_V2 target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveDanmuLayout1 = null;
    target.liveDanmuLayout2 = null;
  }
}
