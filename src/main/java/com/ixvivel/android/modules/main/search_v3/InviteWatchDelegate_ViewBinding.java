/*
 * Binds the invite-watch ViewStub from the source view into InviteWatchDelegate and clears it on
 * unbind. findRequiredViewAsType fails if the id is missing or has another type.
 */
package com.ixvivel.android.modules.main.search_v3;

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
        // A second unbind throws, because the target was set to null the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inviteWatchStub = null;
    }
}
