/*
 * Binds LikeStartLoginDelegate to its layout. The constructor assigns the four annotated view
 * fields and attaches a debounced click listener to each of the six buttons, all routed to the
 * delegate's single onClick, which tells them apart by view id. Every lookup is required, so a
 * layout missing any of these ids fails during construction. The button views are kept only so
 * unbind can detach their listeners. unbind also nulls the delegate's view fields, after which the
 * delegate's null checks on loginWrapper and pbLoading skip those views.
 */
package com.ixvivel.android.modules.like_tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LikeStartLoginDelegate_ViewBinding implements Unbinder {
    private LikeStartLoginDelegate target;

    private View facebookView;
    private View googleView;
    private View twitterView;
    private View lineView;
    private View phoneView;
    private View skipView;

    public LikeStartLoginDelegate_ViewBinding(LikeStartLoginDelegate target, View source) {
        this.target = target;

        View view;
        // privacyText and ivLoginLogo are checked against their declared types; the other two
        // fields accept any View.
        target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
        target.loginWrapper = Utils.findRequiredView(source, R.id.login_wrapper, "field 'loginWrapper'");
        target.pbLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
        target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_like_tag_login_logo, "field 'ivLoginLogo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_login_facebook, "method 'onClick'");
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_google, "method 'onClick'");
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_twitter, "method 'onClick'");
        twitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_line, "method 'onClick'");
        lineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the delegate's fields be nulled after this.target is cleared; a second
        // call throws.
        LikeStartLoginDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacyText = null;
        target.loginWrapper = null;
        target.pbLoading = null;
        target.ivLoginLogo = null;

        // Listeners are removed so the detached views stop calling into the delegate.
        facebookView.setOnClickListener(null);
        facebookView = null;
        googleView.setOnClickListener(null);
        googleView = null;
        twitterView.setOnClickListener(null);
        twitterView = null;
        lineView.setOnClickListener(null);
        lineView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
