/*
 * Reacts to the search box becoming empty by hiding the clear button, calling getKeyHelper,
 * reloading hot words and showing the scroll view; any non-empty text just shows the clear button.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final SearchActivityV3 activity;

    SearchTextWatcher(SearchActivityV3 activity) {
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
        // A null Editable falls through to the else branch and shows the clear button.
        if (s != null && s.toString().isEmpty()) {
            activity.ivSearchClose.setVisibility(View.GONE);
            activity.getKeyHelper();
            activity.loadHotWords();
            activity.searchNestedScrollView.setVisibility(View.VISIBLE);
        } else {
            activity.ivSearchClose.setVisibility(View.VISIBLE);
        }
    }
}
