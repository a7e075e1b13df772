/*
 * Binds EditPostVoteActivity's view fields from the source view and routes clicks on the count and
 * time rows to its onClick. unbind reverses this exactly once: it nulls the fields and removes
 * both listeners, and a second call throws IllegalStateException. titleInput is not bound here,
 * because the activity sets it itself.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditPostVoteActivity_ViewBinding implements Unbinder {
    private EditPostVoteActivity target;

    private View selectLayoutView;
    private View selectTimeView;

    public EditPostVoteActivity_ViewBinding(final EditPostVoteActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws with the quoted field description if the id is missing or
        // has the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_vote_option, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
        // The count row is both stored in mSelectLayout and wired to onClick, so it is looked up
        // once and cast.
        view = Utils.findRequiredView(source, R.id.rl_select_count, "field 'mSelectLayout' and method 'onClick'");
        target.mSelectLayout = Utils.castView(view, R.id.rl_select_count, "field 'mSelectLayout'", RelativeLayout.class);
        selectLayoutView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose_number, "field 'mTvChoose'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        // The time row gets only a click listener and no field.
        view = Utils.findRequiredView(source, R.id.rl_select_time, "method 'onClick'");
        selectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditPostVoteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared right after the check, so any later unbind call fails the check.
        this.target = null;

        target.mRecyclerView = null;
        target.mTitleBar = null;
        target.mSelectLayout = null;
        target.mTvChoose = null;
        target.mTvDate = null;

        // Listeners are removed so the views no longer hold the activity.
        selectLayoutView.setOnClickListener(null);
        selectLayoutView = null;
        selectTimeView.setOnClickListener(null);
        selectTimeView = null;
    }
}
