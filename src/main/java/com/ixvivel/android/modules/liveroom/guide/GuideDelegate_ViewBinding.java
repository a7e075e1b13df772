/*
 * Unbinder for GuideDelegate. The constructor looks up the required ViewStub by id in the source
 * view, and unbind always throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.guide;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GuideDelegate_ViewBinding implements Unbinder {

  public GuideDelegate_ViewBinding(GuideDelegate target, View source) {
    ViewStub stub = Utils.findRequiredViewAsType(source, R.id.guide_view_stub_leave, "field 'guideStubLeave'", ViewStub.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
