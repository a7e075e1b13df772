/*
 * Runs a game search when the keyboard sends search, send or done, or on an Enter key-down. It
 * passes the fragment's current text with the flag true. It returns true to consume those events
 * and false for any other action, so default handling still applies.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
    final SelectGameFragment fragment;

    SearchActionListener(SelectGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
            SelectGameFragment.searchGames(fragment, fragment.etSearch.getText().toString(), true);
            return true;
        } else {
            return false;
        }
    }
}
