/*
 * Binds AnchorAuthorityActivity's back button, container and list views by id in the constructor,
 * and unbind sets those fields back to null. findRequiredViewAsType fails when a view is missing
 * or has the wrong type. The target is cleared on the first unbind, so a second unbind throws
 * IllegalStateException rather than running twice.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AnchorAuthorityActivity_ViewBinding implements Unbinder {
  private AnchorAuthorityActivity target;

  public AnchorAuthorityActivity_ViewBinding(AnchorAuthorityActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.rv_anchor_authority_back, "field 'mBack'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.anchor_authority_container, "field 'mContainer'", FrameLayout.class);
    target.mContainerRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_anchor_authority_list_container, "field 'mContainerRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnchorAuthorityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mContainer = null;
    target.mContainerRecyclerView = null;
  }
}
