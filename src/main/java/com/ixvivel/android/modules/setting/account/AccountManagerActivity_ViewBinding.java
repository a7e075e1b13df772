/*
 * Connects AccountManagerActivity's view fields to views found by id under a given root view, and
 * clears them again through Butterknife's Unbinder. The constructor fills all fifteen fields at
 * once. unbind sets them and its own activity reference to null, so each binding can be unbound
 * only once.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
    private AccountManagerActivity activity;

    /**
     * Each lookup throws with the given field description if the id is missing, or, for the typed
     * calls, if the view is not a TextView. The activity's fields must stay non-private for these
     * assignments to compile from this class.
     */
    public AccountManagerActivity_ViewBinding(AccountManagerActivity activity, View source) {
        this.activity = activity;
        activity.phoneItemLayout = Utils.findRequiredView(source, R.id.phone_item_layout, "field 'phoneItemLayout'");
        activity.phoneItemPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.phone_item_phone_number_text, "field 'phoneItemPhoneNumberText'", TextView.class);
        activity.phoneItemChangeText = Utils.findRequiredViewAsType(source, R.id.phone_item_change_text, "field 'phoneItemChangeText'", TextView.class);
        activity.phonePwdItemDivider = Utils.findRequiredView(source, R.id.phone_pwd_item_divider, "field 'phonePwdItemDivider'");
        activity.phonePwdItemLayout = Utils.findRequiredView(source, R.id.phone_pwd_item_layout, "field 'phonePwdItemLayout'");
        activity.facebookBindBtn = Utils.findRequiredViewAsType(source, R.id.facebook_bind_btn, "field 'facebookBindBtn'", TextView.class);
        activity.twitterBindBtn = Utils.findRequiredViewAsType(source, R.id.twitter_bind_btn, "field 'twitterBindBtn'", TextView.class);
        activity.lineBindBtn = Utils.findRequiredViewAsType(source, R.id.line_bind_btn, "field 'lineBindBtn'", TextView.class);
        activity.googleBindBtn = Utils.findRequiredViewAsType(source, R.id.google_bind_btn, "field 'googleBindBtn'", TextView.class);
        activity.content_layout = Utils.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
        activity.loading_layout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loading_layout'");
        activity.fail_image = Utils.findRequiredView(source, R.id.fail_image, "field 'fail_image'");
        activity.fail_text = Utils.findRequiredView(source, R.id.fail_text, "field 'fail_text'");
        activity.loading_progress = Utils.findRequiredView(source, R.id.loading_progress, "field 'loading_progress'");
        activity.cancelAccountBtn = Utils.findRequiredView(source, R.id.cancel_account_item_layout, "field 'cancelAccountBtn'");
    }

    @Override
    public void unbind() {
        AccountManagerActivity activity = this.activity;
        // A second call finds the reference already null and throws, so unbind must run exactly
        // once per binding.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        // After this, every bound field reads as null, so any activity code that touches a view
        // after unbind would fail.
        activity.phoneItemLayout = null;
        activity.phoneItemPhoneNumberText = null;
        activity.phoneItemChangeText = null;
        activity.phonePwdItemDivider = null;
        activity.phonePwdItemLayout = null;
        activity.facebookBindBtn = null;
        activity.twitterBindBtn = null;
        activity.lineBindBtn = null;
        activity.googleBindBtn = null;
        activity.content_layout = null;
        activity.loading_layout = null;
        activity.fail_image = null;
        activity.fail_text = null;
        activity.loading_progress = null;
        activity.cancelAccountBtn = null;
    }
}
