/*
 * Binding for GuideDelegate: the constructor fetches the required connection-tips ViewStub from
 * source through ButterKnife's Utils, which fails when that id is missing or is not a ViewStub.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GuideDelegate_ViewBinding implements Unbinder {
  public GuideDelegate_ViewBinding(GuideDelegate target, View source) {
    ViewStub view;
    view = Utils.findRequiredViewAsType(source, R.id.guide_view_stub_connection_tips, "field 'guideStubSignal'", ViewStub.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
