/*
 * Passes the three column indexes picked in the date-time picker to the view model, which resolves
 * them into an expiry time.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

class DateTimeSelectListener implements OnOptionsSelectListener {
    final EditPostVoteActivity activity;

    DateTimeSelectListener(EditPostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        activity.viewModel.selectDateTime(options1, options2, options3);
    }
}
