/*
 * Assigns NonoLoginDialog's bound view fields from the given root view and attaches debouncing
 * click listeners that forward to its onClick. Each view that has a listener is also kept in a
 * private field so that unbind, which may run only once, can detach it.
 */
package com.ixvivel.android.modules.login.guest_login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class NonoLoginDialog_ViewBinding implements Unbinder {
    private NonoLoginDialog target;

    /**
     * One private field per clickable view. Some of these views have no field in the dialog, so
     * these references are the only way unbind can remove their listeners.
     */
    private View loginWrapperClick;

    private View rlLoginTitle;

    private View facebookButton;

    private View googleButton;

    private View bodyContainer;

    private View twitterButton;

    private View lineButton;

    private View closeContainer;

    private View phoneButton;

    public NonoLoginDialog_ViewBinding(NonoLoginDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType checks the view's type as well as its presence, so a mismatched
        // layout fails here with the field named in the message.
        target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
        // login_wrapper is both stored in the dialog and given a click listener, so taps on it
        // reach onClick, where no case handles them.
        view = Utils.findRequiredView(source, R.id.login_wrapper, "field 'loginWrapper' and method 'onClick'");
        target.loginWrapper = view;
        loginWrapperClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three fields are looked up with findRequiredView without a type check, because the
        // dialog declares them as plain View.
        target.pbLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
        target.layoutLoginTipMessage = Utils.findRequiredView(source, R.id.rl_login_tip_message, "field 'layoutLoginTipMessage'");
        target.tvLoginTipMessage = Utils.findRequiredViewAsType(source, R.id.tv_login_tip_message, "field 'tvLoginTipMessage'", TextView.class);
        // The title gets only a click listener and no field in the dialog.
        view = Utils.findRequiredView(source, R.id.rl_logon_title, "method 'onClick'");
        rlLoginTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_facebook, "method 'onClick'");
        facebookButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_google, "method 'onClick'");
        googleButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_body_container, "method 'onClick'");
        bodyContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_twitter, "method 'onClick'");
        twitterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_line, "method 'onClick'");
        lineButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The id is spelled login_close_ontainer, and it must match the layout and the case in
        // onClick exactly.
        view = Utils.findRequiredView(source, R.id.login_close_ontainer, "method 'onClick'");
        closeContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The phone row is the last binding. Its click opens phone verification through onClick.
        view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
        phoneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        NonoLoginDialog target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields is what makes the dialog's null checks, such as the one in
        // setLoadingVisibility, skip views after unbind.
        target.privacyText = null;
        target.loginWrapper = null;
        target.pbLoading = null;
        target.layoutLoginTipMessage = null;
        target.tvLoginTipMessage = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // callbacks into the dialog.
        loginWrapperClick.setOnClickListener(null);
        loginWrapperClick = null;
        rlLoginTitle.setOnClickListener(null);
        rlLoginTitle = null;
        facebookButton.setOnClickListener(null);
        facebookButton = null;
        googleButton.setOnClickListener(null);
        googleButton = null;
        bodyContainer.setOnClickListener(null);
        bodyContainer = null;
        twitterButton.setOnClickListener(null);
        twitterButton = null;
        lineButton.setOnClickListener(null);
        lineButton = null;
        closeContainer.setOnClickListener(null);
        closeContainer = null;
        // The phone row is detached last, in the same way as the other clickable views.
        phoneButton.setOnClickListener(null);
        phoneButton = null;
    }
}
