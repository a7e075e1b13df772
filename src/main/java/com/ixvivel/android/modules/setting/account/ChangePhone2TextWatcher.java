/*
 * After each edit, keeps ChangePhone2Activity's clear button and next button in line with the
 * phone field.
 */
package com.ixvivel.android.modules.setting.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChangePhone2TextWatcher implements TextWatcher {
    final ChangePhone2Activity activity;

    ChangePhone2TextWatcher(final ChangePhone2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            activity.btnEditClear.setVisibility(View.GONE);
            ChangePhone2Activity.updateNextEnabled(activity, false);
        } else {
            activity.btnEditClear.setVisibility(View.VISIBLE);
            // Only a length of exactly 10 enables next. With 9 or 11 characters, next stays
            // disabled while the clear button stays visible. The length is taken from the raw
            // text, so a space counts.
            if (s.toString().length() == 10) {
                ChangePhone2Activity.updateNextEnabled(activity, true);
            } else {
                ChangePhone2Activity.updateNextEnabled(activity, false);
            }
        }
    }
}
