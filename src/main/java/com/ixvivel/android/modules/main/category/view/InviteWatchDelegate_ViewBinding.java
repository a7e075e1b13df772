/*
 * Assigns the delegate's ViewStub field by id from source, failing if it is missing or of the
 * wrong type. unbind clears it and rejects a second call.
 */
package com.ixvivel.android.modules.main.category.view;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class InviteWatchDelegate_ViewBinding implements Unbinder {

    private InviteWatchDelegate target;

    public InviteWatchDelegate_ViewBinding(InviteWatchDelegate target, View source) {
        this.target = target;

        target.inviteWatchStub = Utils.findRequiredViewAsType(source, R.id.invite_watch_stub, "field 'inviteWatchStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        InviteWatchDelegate target = this.target;
        // target is cleared just after this check, so unbinding twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inviteWatchStub = null;
    }
}
