/*
 * Reacts to edits in the following-list search box, and only afterTextChanged does any work. Blank
 * or whitespace-only text clears the presenter keyword, pending handler work, the results and the
 * clear icon. Any other text schedules a search through FollowingActivity.scheduleSearch and shows
 * the clear icon.
 */
package com.ixvivel.android.modules.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixvivel.android.modules.livehall.FollowingPresenterImpl;

import java.util.ArrayList;

class FollowingSearchWatcher implements TextWatcher {
    final FollowingActivity activity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    FollowingSearchWatcher(FollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim() makes text made only of spaces count as empty, so it clears the search instead of
        // running one.
        if (s == null || TextUtils.isEmpty(s.toString().trim())) {
            ((FollowingPresenterImpl) this.activity.liveHallController).setKeyword("");
            // Passing null removes every pending callback and message on the activity's handler,
            // so work queued for earlier text does not run after the box is cleared.
            this.activity.handler.removeCallbacksAndMessages(null);
            this.activity.searchAdapter.setNewData(new ArrayList());
            // The empty view is switched off in both branches, so an empty result list shows
            // nothing instead of an empty state.
            this.activity.searchAdapter.isUseEmpty(false);
            this.activity.mSearchClearIV.setVisibility(View.INVISIBLE);
            return;
        }
        FollowingActivity.scheduleSearch(this.activity, s.toString(), false);
        this.activity.searchAdapter.isUseEmpty(false);
        this.activity.mSearchClearIV.setVisibility(View.VISIBLE);
    }
}
