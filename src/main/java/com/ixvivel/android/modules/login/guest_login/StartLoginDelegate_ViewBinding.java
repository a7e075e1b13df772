/*
 * Connects `StartLoginDelegate` to its layout. The constructor looks up each view by id under
 * `source`, fills the delegate's bound fields and routes clicks on nine views to its `onClick`.
 * Every listener is a `DebouncingOnClickListener`, so a rapid repeat tap does not reach `onClick`
 * twice. The clickable views are kept here so `unbind` can detach their listeners and null the
 * delegate's fields. `unbind` may run only once.
 */
package com.ixvivel.android.modules.login.guest_login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class StartLoginDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until `unbind`, which treats a null value as a second call.
     */
    private StartLoginDelegate target;

    /**
     * These references exist only so `unbind` can remove the listeners; several of these views
     * have no field on the delegate.
     */
    private View loginBodyContainerView;
    private View loginWrapperView;
    private View facebookView;
    private View titleView;
    private View googleView;
    private View lineView;
    private View twitterView;
    private View closeView;
    private View phoneView;

    public StartLoginDelegate_ViewBinding(final StartLoginDelegate target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw when an id is absent, with the description string in the
        // message. A layout missing any of these ids therefore fails at bind time, not on first
        // use.
        target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
        // This view and `login_wrapper` are both a field and a click source, so the same `View`
        // goes to the delegate and to this binder.
        view = Utils.findRequiredView(source, R.id.login_body_container, "field 'loginBodyContainer' and method 'onClick'");
        target.loginBodyContainer = view;
        this.loginBodyContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_wrapper, "field 'loginWrapper' and method 'onClick'");
        target.loginWrapper = view;
        this.loginWrapperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pbLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
        target.layoutLoginTipMessage = Utils.findRequiredView(source, R.id.rl_login_tip_message, "field 'layoutLoginTipMessage'");
        target.tvLoginTipMessage = Utils.findRequiredViewAsType(source, R.id.tv_login_tip_message, "field 'tvLoginTipMessage'", TextView.class);
        // The provider, title, close and phone rows are click sources only; taps on them reach the
        // delegate only through `onClick`.
        view = Utils.findRequiredView(source, R.id.rl_login_facebook, "method 'onClick'");
        this.facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_logon_title, "method 'onClick'");
        this.titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_google, "method 'onClick'");
        this.googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_line, "method 'onClick'");
        this.lineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_twitter, "method 'onClick'");
        this.twitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_close_ontainer, "method 'onClick'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
        this.phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws `IllegalStateException`. Each listener captures the delegate, so
     * removing listeners before dropping the view references stops the views from keeping the
     * delegate reachable.
     */
    @Override
    public void unbind() {
        StartLoginDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacyText = null;
        target.loginBodyContainer = null;
        target.loginWrapper = null;
        target.pbLoading = null;
        target.layoutLoginTipMessage = null;
        target.tvLoginTipMessage = null;

        this.loginBodyContainerView.setOnClickListener(null);
        this.loginBodyContainerView = null;
        this.loginWrapperView.setOnClickListener(null);
        this.loginWrapperView = null;
        this.facebookView.setOnClickListener(null);
        this.facebookView = null;
        this.titleView.setOnClickListener(null);
        this.titleView = null;
        this.googleView.setOnClickListener(null);
        this.googleView = null;
        this.lineView.setOnClickListener(null);
        this.lineView = null;
        this.twitterView.setOnClickListener(null);
        this.twitterView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.phoneView.setOnClickListener(null);
        this.phoneView = null;
    }
}
