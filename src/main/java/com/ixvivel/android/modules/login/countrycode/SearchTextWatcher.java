package com.ixvivel.android.modules.login.countrycode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Filters the country codes by the search text after every edit and shows the clear button only
 * while there is text.
 */
class SearchTextWatcher implements TextWatcher {
    final SelectCountryCodeActivity activity;

    SearchTextWatcher(SelectCountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        activity.closeBtn.setVisibility(text.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        activity.filterCountries(text);
    }
}
