/*
 * Connects BindMobileActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each required view by id and casts it to the field's type. Six views, one
 * of which has no field, get debouncing click listeners that all forward to onViewClicked. Those
 * six views are kept here so unbind can detach their listeners after it nulls every activity
 * field. unbind works once and throws if called again.
 */
package com.ixvivel.android.modules.withdraw;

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

public class BindMobileActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which treats null as the sign of a second call.
     */
    private BindMobileActivity target;

    /**
     * Views that carry click listeners, held only so unbind can remove the listeners.
     * selectCountryLayoutView has no matching activity field.
     */
    private View regionEdittextView;
    private View clearPhonenumberBtnView;
    private View bindNextBtnView;
    private View resendTextView;
    private View bindDoneBtnView;
    private View selectCountryLayoutView;

    public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener.
        View view;
        target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step1_layout, "field 'step1Layout'", LinearLayout.class);
        target.step2Layout = Utils.findRequiredViewAsType(source, R.id.step2_layout, "field 'step2Layout'", LinearLayout.class);
        target.step3Layout = Utils.findRequiredViewAsType(source, R.id.step3_layout, "field 'step3Layout'", LinearLayout.class);
        target.countryText = Utils.findRequiredViewAsType(source, R.id.country_text, "field 'countryText'", TextView.class);
        // findRequiredView keeps the untyped View for the listener, and castView assigns the typed
        // field. The description string names both the field and the method for the error raised
        // when the id is missing.
        view = Utils.findRequiredView(source, R.id.region_edittext, "field 'regionEdittext' and method 'onViewClicked'");
        target.regionEdittext = Utils.castView(view, R.id.region_edittext, "field 'regionEdittext'", TextView.class);
        regionEdittextView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, then passes the view to
        // onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.phonenumberEdittext = Utils.findRequiredViewAsType(source, R.id.phonenumber_edittext, "field 'phonenumberEdittext'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_phonenumber_btn, "field 'clearPhonenumberBtn' and method 'onViewClicked'");
        target.clearPhonenumberBtn = Utils.castView(view, R.id.clear_phonenumber_btn, "field 'clearPhonenumberBtn'", ImageView.class);
        clearPhonenumberBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_next_btn, "field 'bindNextBtn' and method 'onViewClicked'");
        target.bindNextBtn = Utils.castView(view, R.id.bind_next_btn, "field 'bindNextBtn'", FButton.class);
        bindNextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mobileText'", TextView.class);
        target.codeEdittext = Utils.findRequiredViewAsType(source, R.id.code_edittext, "field 'codeEdittext'", EditText.class);
        view = Utils.findRequiredView(source, R.id.resend_text, "field 'resendText' and method 'onViewClicked'");
        target.resendText = Utils.castView(view, R.id.resend_text, "field 'resendText'", TextView.class);
        resendTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_done_btn, "field 'bindDoneBtn' and method 'onViewClicked'");
        target.bindDoneBtn = Utils.castView(view, R.id.bind_done_btn, "field 'bindDoneBtn'", FButton.class);
        bindDoneBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
        // This layout only receives clicks; nothing is stored on the activity for it.
        view = Utils.findRequiredView(source, R.id.select_country_layout, "method 'onViewClicked'");
        selectCountryLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied locally so this.target can be cleared first; a second call sees null and throws.
        BindMobileActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each bound field so the activity drops its view references.
        target.step1Layout = null;
        target.step2Layout = null;
        target.step3Layout = null;
        target.countryText = null;
        target.regionEdittext = null;
        target.phonenumberEdittext = null;
        target.clearPhonenumberBtn = null;
        target.bindNextBtn = null;
        target.mobileText = null;
        target.codeEdittext = null;
        target.resendText = null;
        target.bindDoneBtn = null;
        target.mTitleBar = null;

        // Removes the listeners so the views no longer call back into the activity.
        regionEdittextView.setOnClickListener(null);
        regionEdittextView = null;
        clearPhonenumberBtnView.setOnClickListener(null);
        clearPhonenumberBtnView = null;
        bindNextBtnView.setOnClickListener(null);
        bindNextBtnView = null;
        resendTextView.setOnClickListener(null);
        resendTextView = null;
        bindDoneBtnView.setOnClickListener(null);
        bindDoneBtnView = null;
        selectCountryLayoutView.setOnClickListener(null);
        selectCountryLayoutView = null;
    }
}
