/*
 * Reacts after each edit of the fragment's search field. Empty text hides the clear icon and calls
 * showGameList. Any other text shows the icon and searches with the flag false. A null Editable
 * takes the search branch, which reads etSearch directly.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SelectGameFragment fragment;

    SearchTextWatcher(SelectGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.toString().isEmpty()) {
            fragment.ivSearchClose.setVisibility(View.INVISIBLE);
            SelectGameFragment.showGameList(fragment);
        } else {
            fragment.ivSearchClose.setVisibility(View.VISIBLE);
            SelectGameFragment.searchGames(fragment, fragment.etSearch.getText().toString(), false);
        }
    }
}
