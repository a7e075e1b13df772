/*
 * Turns a row picked in the options picker into the activity's maximum number of choices and
 * refreshes the label that shows it.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

class ChooseNumberListener implements OnOptionsSelectListener {
    final EditPostVoteActivity activity;

    ChooseNumberListener(EditPostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        if (activity.mTvChoose != null) {
            // The picker's first column is 0-based, so row index 2 gives a maximum of 3 choices.
            activity.maxChoice = options1 + 1;
            activity.mTvChoose.setText(activity.getChooseLabel(activity.maxChoice));
        }
    }
}
