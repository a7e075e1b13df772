/*
 * ButterKnife binding for InviteWatchDelegate. The constructor looks up the required ViewStub by
 * id and stores it in the delegate's field. unbind clears that field once and throws
 * IllegalStateException if it is called again.
 */
package com.ixvivel.android.modules.main.invite_watch;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class InviteWatchDelegate_ViewBinding implements Unbinder {
  private InviteWatchDelegate target;

  public InviteWatchDelegate_ViewBinding(InviteWatchDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or if the view is not a
    // ViewStub.
    target.inviteWatchStub = Utils.findRequiredViewAsType(source, R.id.invite_watch_stub, "field 'inviteWatchStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    InviteWatchDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteWatchStub = null;
  }
}
