/*
 * Renders each CountryCode into the row layout by filling the key, name and code texts. Whether
 * the key text shows is decided on every bind by asking the activity for that key's first
 * position, which scans the adapter's current data, so each bind takes time in proportion to the
 * list length.
 */
package com.ixvivel.android.modules.login.countrycode;

import android.content.Context;

import com.pribevel.android.R;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

class CountryCodeAdapter extends BaseRecyclerAdapter<CountryCode> {
    final SelectCountryCodeActivity activity;

    CountryCodeAdapter(SelectCountryCodeActivity activity, Context context) {
        super(context);
        this.activity=activity;
    }

    @Override
    public int getItemLayoutId(CountryCode item) {
        return R.layout.nn_login_select_country_item;
    }

    @Override
    public void convert(ViewHelper helper, CountryCode item, int adapterPosition) {
        helper.setText(R.id.key_text, item.key);
        helper.setText(R.id.name_text, item.name);
        // Codes are stored without a plus sign, so a stored "81" is shown as "+81".
        helper.setText(R.id.code_text, "+" + item.code);
        // the key letter is shown only on the first item of each key
        helper.setVisible(R.id.key_text, adapterPosition == activity.findPositionByKey(item.key));
    }
}
