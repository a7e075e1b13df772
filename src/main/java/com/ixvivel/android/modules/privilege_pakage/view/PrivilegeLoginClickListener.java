/*
 * Click handler that starts the login flow from the activity's current activity with an empty
 * string argument. It registers a callback that opens ExpiredPrivilegeActivity when the login flow
 * invokes it.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import android.view.View;

import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.login.LoginActivity;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

final class PrivilegeLoginClickListener implements View.OnClickListener {
    final PrivilegePakageActivity activity;

    @Override
    public final void onClick(View it) {
        LoginActivity.startLoginWithCallback(this.activity.getCurrentActivity(), "", new EntityCallback() {
            @Override
            public final void invoke() {
               // The empty Pair array means the started activity receives no intent extras.
               AnkoInternals.internalStartActivity(activity, ExpiredPrivilegeActivity.class, new Pair[0]);
            }
        });
    }

    PrivilegeLoginClickListener(PrivilegePakageActivity activity) {
        this.activity = activity;
    }
}
