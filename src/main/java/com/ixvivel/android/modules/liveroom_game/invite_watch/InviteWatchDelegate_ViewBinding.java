/*
 * Binds the delegate's ViewStub field to the invite_watch_stub view in the source layout, and
 * clears it on unbind.
 */
package com.ixvivel.android.modules.liveroom_game.invite_watch;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class InviteWatchDelegate_ViewBinding implements Unbinder {
  private InviteWatchDelegate delegate;

  public InviteWatchDelegate_ViewBinding(InviteWatchDelegate delegate, View source) {
    this.delegate = delegate;

    // This throws if the view is missing or of another type; the string names the field in that
    // error.
    delegate.inviteWatchStub = Utils.findRequiredViewAsType(source, R.id.invite_watch_stub, "field 'inviteWatchStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    InviteWatchDelegate delegate = this.delegate;
    // unbind works once; a second call throws because delegate is already null.
    if (delegate == null) throw new IllegalStateException("Bindings already cleared.");
    this.delegate = null;

    delegate.inviteWatchStub = null;
  }
}
