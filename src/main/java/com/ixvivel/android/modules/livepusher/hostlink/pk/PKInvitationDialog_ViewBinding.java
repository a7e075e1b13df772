/*
 * Butter Knife binder for PKInvitationDialog. It looks up each view by id in the inflated layout,
 * assigns it to the dialog's fields and routes the accept and refuse taps through debouncing click
 * listeners. unbind reverses all of this and can run only once.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PKInvitationDialog_ViewBinding implements Unbinder {
    private PKInvitationDialog target;

    private View refuseView;
    private View acceptView;

    public PKInvitationDialog_ViewBinding(PKInvitationDialog target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing from the layout, so a layout change fails at
        // bind time rather than later.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTimeLitmit = Utils.findRequiredViewAsType(source, R.id.tv_pk_time_litmit, "field 'tvTimeLitmit'", TextView.class);
        target.tvPKTitle = Utils.findRequiredViewAsType(source, R.id.tv_pk_title, "field 'tvPKTitle'", TextView.class);
        View view;
        // The accept view is both stored in a field and wired to a click handler, which is why it
        // is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_pk_accept, "field 'tvPKAccept' and method 'accept'");
        target.tvPKAccept = Utils.castView(view, R.id.tv_pk_accept, "field 'tvPKAccept'", TextView.class);
        // Kept here so unbind can detach the listener even after the target's field is cleared.
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.accept();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pk_refuse, "method 'refuse'");
        refuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refuse();
            }
        });
    }

    @Override
    public void unbind() {
        PKInvitationDialog target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUserName = null;
        target.tvTitle = null;
        target.tvTimeLitmit = null;
        target.tvPKTitle = null;
        target.tvPKAccept = null;

        acceptView.setOnClickListener(null);
        acceptView = null;
        refuseView.setOnClickListener(null);
        refuseView = null;
    }
}
