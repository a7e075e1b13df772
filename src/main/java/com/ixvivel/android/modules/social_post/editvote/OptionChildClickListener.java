/*
 * Routes child-view clicks from the vote editor's option list to EditPostVoteActivity.removeOption
 * with the row's adapter position; clicks on any other child view of the row do nothing.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;

/**
 * An option row's delete button removes that option.
 */
class OptionChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final EditPostVoteActivity activity;

    OptionChildClickListener(EditPostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            activity.removeOption(position);
        }
    }
}
