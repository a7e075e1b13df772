/*
 * Butter Knife binding for PhoneLoginDialog. The constructor finds the three required button views
 * in source, casts them into the dialog's TextView fields and attaches a debouncing click listener
 * to each one that calls the dialog's onClick. The views are also kept here so that unbind can
 * detach those listeners. unbind may run once: it nulls target, so a second call throws
 * IllegalStateException.
 */
package com.ixvivel.android.modules.splash;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PhoneLoginDialog_ViewBinding implements Unbinder {
    private PhoneLoginDialog target;

    private View loginBtnView;
    private View registerBtnView;
    private View cancelBtnView;

    public PhoneLoginDialog_ViewBinding(final PhoneLoginDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so all three ids must exist in the dialog's layout.
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
        loginBtnView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on a button
        // does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
        target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", TextView.class);
        registerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneLoginDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginBtn = null;
        target.registerBtn = null;
        target.cancelBtn = null;

        // Clearing each listener removes the view's reference to the dialog, and nulling the
        // fields drops this binding's references to the views.
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
