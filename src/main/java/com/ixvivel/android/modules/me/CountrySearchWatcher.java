package com.ixvivel.android.modules.me;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the country list by the search text after every edit; empty text shows every country.
 */
class CountrySearchWatcher implements TextWatcher {
    final EditUserCountryActivity activity;

    CountrySearchWatcher(EditUserCountryActivity activity) {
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
        activity.filterCountries(s.toString());
    }
}
