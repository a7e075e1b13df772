/*
 * Empties the searchEt field of EditUserCountryActivity whenever the view it is registered on is
 * clicked.
 */
package com.ixvivel.android.modules.me;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final EditUserCountryActivity activity;

    SearchClearClickListener(EditUserCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.searchEt.setText("");
    }
}
