/*
 * Starts a search with the trimmed text of the search box, tagged "other", when the IME action is
 * search, send or done, or on an Enter key-down; matching events are consumed by returning true.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.common.AppUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivityV3 activity;
    SearchEditorActionListener(SearchActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only ACTION_DOWN counts for Enter, so one hardware key press does not search twice.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE || (event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String query = AppUtils.trimmedEditText(activity.etSearch);
            // 执行搜索
            SearchActivityV3.doSearchStatic(activity,query,"other");
            return true;
        }
        return false;
    }
}
