/*
 * Connects SignupActivity_V2's view fields and its onClick handler to a layout using ButterKnife
 * helpers. The constructor looks up each id in source, casts the view to the field's type and
 * stores it on target. Six views also get a DebouncingOnClickListener that forwards to
 * target.onClick, and those views are kept in fields here. unbind() reverses all of this once: it
 * nulls target's fields, detaches the six listeners and drops the kept views. Construct this only
 * when source contains every listed id, and call unbind at most once.
 */
package com.ixvivel.android.modules.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.view.FButton;

public class SignupActivity_V2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    private SignupActivity_V2 target;
    /**
     * These six view references exist only so unbind can detach their click listeners.
     */
    private View viewRegionEdittext;
    private View viewResendText;
    private View viewSexLayout;
    private View viewSelectCountryLayout;
    private View viewUserHeadItem;
    private View viewBirthdayLayout;

    public SignupActivity_V2_ViewBinding(final SignupActivity_V2 target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field when the id is missing or has the wrong
        // type, so every listed id must be present in source.
        target.countryText = Utils.findRequiredViewAsType(source, R.id.country_text, "field 'countryText'", TextView.class);
        // Found first as a plain View so the same instance can be cast into the field and also
        // receive the listener. The description string is used only in the failure message.
        view = Utils.findRequiredView(source, R.id.region_edittext, "field 'regionEdittext' and method 'onClick'");
        target.regionEdittext = Utils.castView(view, R.id.region_edittext, "field 'regionEdittext'", TextView.class);
        viewRegionEdittext = view;
        // ButterKnife's debouncing flag is shared by all DebouncingOnClickListener instances. A
        // click on any of the six views is dropped until the previous debounced click's re-enable
        // post has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.phonenumberEdittext = Utils.findRequiredViewAsType(source, R.id.phonenumber_edittext, "field 'phonenumberEdittext'", EditText.class);
        target.passwordEdittext = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'passwordEdittext'", EditText.class);
        target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step1_layout, "field 'step1Layout'", LinearLayout.class);
        target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mobileText'", TextView.class);
        target.codeEdittext = Utils.findRequiredViewAsType(source, R.id.code_edittext, "field 'codeEdittext'", EditText.class);
        view = Utils.findRequiredView(source, R.id.resend_text, "field 'resendText' and method 'onClick'");
        target.resendText = Utils.castView(view, R.id.resend_text, "field 'resendText'", TextView.class);
        viewResendText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.step2Layout = Utils.findRequiredViewAsType(source, R.id.step2_layout, "field 'step2Layout'", LinearLayout.class);
        target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.user_head_img, "field 'userHeadImg'", ImageView.class);
        target.usernameEdittext = Utils.findRequiredViewAsType(source, R.id.username_edittext, "field 'usernameEdittext'", EditText.class);
        target.step3Layout = Utils.findRequiredViewAsType(source, R.id.step3_layout, "field 'step3Layout'", LinearLayout.class);
        target.genderText = Utils.findRequiredViewAsType(source, R.id.gender_text, "field 'genderText'", TextView.class);
        target.birthdayText = Utils.findRequiredViewAsType(source, R.id.birthday_text, "field 'birthdayText'", TextView.class);
        // The id and field names differ here (signup_next_btn to nextBtn, and nn_title_bar to
        // mTitleBar below), so search by id when changing the layout.
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.signup_next_btn, "field 'nextBtn'", FButton.class);
        target.verifyNextBtn = Utils.findRequiredViewAsType(source, R.id.verify_next_btn, "field 'verifyNextBtn'", FButton.class);
        target.doneBtn = Utils.findRequiredViewAsType(source, R.id.signup_done_btn, "field 'doneBtn'", FButton.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
        // This view and the next three are bound for clicks only. target has no field for them, so
        // the description names just the method.
        view = Utils.findRequiredView(source, R.id.select_country_layout, "method 'onClick'");
        viewSelectCountryLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_head_item, "method 'onClick'");
        viewUserHeadItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_layout, "method 'onClick'");
        viewSexLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'onClick'");
        viewBirthdayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignupActivity_V2 target = this.target;
        // The local copy is taken and this.target is nulled before any field is touched, so a
        // second call fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the fields assigned in the constructor; a field added there must also be
        // cleared here.
        target.countryText = null;
        target.regionEdittext = null;
        target.phonenumberEdittext = null;
        target.passwordEdittext = null;
        target.step1Layout = null;
        target.privacyText = null;
        target.mobileText = null;
        target.codeEdittext = null;
        target.resendText = null;
        target.step2Layout = null;
        target.userHeadImg = null;
        target.usernameEdittext = null;
        target.step3Layout = null;
        target.genderText = null;
        target.birthdayText = null;
        target.nextBtn = null;
        target.verifyNextBtn = null;
        target.doneBtn = null;
        target.mTitleBar = null;

        // Each listener is removed before the reference is dropped, so the views stop forwarding
        // clicks to the old target.
        viewRegionEdittext.setOnClickListener(null);
        viewRegionEdittext = null;
        viewResendText.setOnClickListener(null);
        viewResendText = null;
        viewSelectCountryLayout.setOnClickListener(null);
        viewSelectCountryLayout = null;
        viewUserHeadItem.setOnClickListener(null);
        viewUserHeadItem = null;
        viewSexLayout.setOnClickListener(null);
        viewSexLayout = null;
        viewBirthdayLayout.setOnClickListener(null);
        viewBirthdayLayout = null;
    }
}
