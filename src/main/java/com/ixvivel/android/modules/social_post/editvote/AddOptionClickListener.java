/*
 * Handles a tap on the add-option control. It appends an empty option to the activity's shared
 * list and refreshes the adapter so a new input row appears. It hides the footer once the list
 * holds ten entries, then closes the soft keyboard.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.view.View;

import com.pribevel.common.utils.ScreenUtils;

class AddOptionClickListener implements View.OnClickListener {
    final EditPostVoteActivity activity;

    AddOptionClickListener(EditPostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ten options is the cap, so a click on a full list, or before the list, adapter or footer
        // exist, does nothing.
        if (activity.options == null || activity.options.size() >= 10) return;
        if (activity.optionAdapter == null) return;
        if(activity.footerView == null) return;

        activity.options.add("");
        activity.optionAdapter.notifyDataSetChanged();
        // For example, 9 options become 10 here and the footer is hidden.
        if (activity.options.size() >= 10) {
            activity.footerView.setVisibility(View.GONE);
        }
        ScreenUtils.hideKeyboard(activity.getCurrentActivity());
    }
}
