/*
 * Butter Knife binding for HostLinkDelegate; the constructor requires a ViewGroup with id
 * textures_layout in the source view, and binding fails at that lookup if the view is missing.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostLinkDelegate_ViewBinding implements Unbinder {
  public HostLinkDelegate_ViewBinding(HostLinkDelegate target, View source) {
    ViewGroup texturesLayout = Utils.findRequiredViewAsType(source, R.id.textures_layout, "field 'texturesLayout'", ViewGroup.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
