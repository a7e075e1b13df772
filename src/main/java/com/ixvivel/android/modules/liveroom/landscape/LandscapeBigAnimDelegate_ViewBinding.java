/*
 * Fills the four view fields of LandscapeBigAnimDelegate from a source view: two ViewStubs and two
 * RelativeLayouts, each found by id. findRequiredViewAsType throws when a view is missing or of
 * another type. The target is kept so unbind can null those fields. The first unbind also clears
 * the target, so any later unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LandscapeBigAnimDelegate_ViewBinding implements Unbinder {
  private LandscapeBigAnimDelegate target;

  public LandscapeBigAnimDelegate_ViewBinding(LandscapeBigAnimDelegate target, View source) {
    this.target = target;

    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.landscape_gift_svga_layout_stub, "field 'mViewStub'", ViewStub.class);
    target.mSvgaLayout = Utils.findRequiredViewAsType(source, R.id.landscape_gift_svga_layout, "field 'mSvgaLayout'", RelativeLayout.class);
    target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.rl_lanspace_svga_notice, "field 'mNoticeLayout'", RelativeLayout.class);
    target.mSmallStub = Utils.findRequiredViewAsType(source, R.id.landscape_small_gift_layout_stub, "field 'mSmallStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    LandscapeBigAnimDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStub = null;
    target.mSvgaLayout = null;
    target.mNoticeLayout = null;
    target.mSmallStub = null;
  }
}
