/*
 * Hides the soft keyboard for the activity's search field when Enter is pressed and consumes that
 * key event.
 */
package com.ixvivel.android.modules.login.countrycode;

import android.view.KeyEvent;
import android.view.View;

import com.pribevel.common.utils.ScreenUtils;

class SearchKeyListener implements View.OnKeyListener {
    final SelectCountryCodeActivity activity;

    SearchKeyListener(SelectCountryCodeActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // onKey runs for both key down and key up, so both Enter events are consumed. Any other
        // key returns false and gets its normal handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            ScreenUtils.hideSoftInput(activity, activity.searchEdit);
            return true;
        }
        return false;
    }
}
