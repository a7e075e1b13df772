/*
 * Retry click handler for a ProfileRankFragment that empties any existing adapter list, shows the
 * loading view and requests the rank again for the current rankType.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;

class ProfileRankRetryListener implements View.OnClickListener{
    final ProfileRankFragment fragment;

    ProfileRankRetryListener(ProfileRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.adapter != null) {
            fragment.adapter.getData().clear();
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.showLoadingView();
        fragment.loadRank(fragment.rankType);
    }
}
