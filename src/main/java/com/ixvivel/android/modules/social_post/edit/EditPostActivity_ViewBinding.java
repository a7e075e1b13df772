/*
 * Binds EditPostActivity's view fields to the views under the given root and connects two views,
 * the vote delete icon and the photo row, to the activity's onClick through debouncing listeners.
 * The constructor must run before the activity uses those fields. unbind nulls every field,
 * detaches both listeners and clears the target, so the same binding cannot be unbound twice.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditPostActivity_ViewBinding implements Unbinder {
    private EditPostActivity target;

    /**
     * Kept only so that unbind can detach the click listeners set in the constructor.
     */
    private View voteDeleteView;
    private View photoView;

    /**
     * Each required lookup throws, with a message naming the field or method, when its id is
     * missing under source.
     */
    public EditPostActivity_ViewBinding(final EditPostActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRecyclerView'", RecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_post, "field 'mEditText'", EditText.class);
        target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTextView'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_need_push, "field 'mCheckBox'", CheckBox.class);
        target.mBtnPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mBtnPhoto'", ImageView.class);
        target.mBtnVote = Utils.findRequiredViewAsType(source, R.id.iv_vote, "field 'mBtnVote'", ImageView.class);
        // Looked up once as a plain View, so the same reference can be cast for the field, given
        // the click listener and kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_vote_delete, "field 'mVoteDelete' and method 'onClick'");
        target.mVoteDelete = Utils.castView(view, R.id.iv_vote_delete, "field 'mVoteDelete'", ImageView.class);
        voteDeleteView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVoteLayout = Utils.findRequiredViewAsType(source, R.id.rl_vote_params, "field 'mVoteLayout'", RelativeLayout.class);
        target.btnVote = Utils.findRequiredViewAsType(source, R.id.rl_vote, "field 'btnVote'", RelativeLayout.class);
        target.mVoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_vote_title, "field 'mVoteTitle'", TextView.class);
        target.mVoteOption = Utils.findRequiredViewAsType(source, R.id.tv_vote_option, "field 'mVoteOption'", TextView.class);
        target.mVoteChoose = Utils.findRequiredViewAsType(source, R.id.tv_vote_choose, "field 'mVoteChoose'", TextView.class);
        target.mPhotoSelectTitle = Utils.findRequiredViewAsType(source, R.id.tv_photo_select_title, "field 'mPhotoSelectTitle'", TextView.class);
        target.mVoteSelectTitle = Utils.findRequiredViewAsType(source, R.id.tv_vote_select_title, "field 'mVoteSelectTitle'", TextView.class);
        // The photo row has no field and is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.rl_photo, "method 'onClick'");
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditPostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mEditText = null;
        target.mCountTextView = null;
        target.mCheckBox = null;
        target.mBtnPhoto = null;
        target.mBtnVote = null;
        target.mVoteDelete = null;
        target.mVoteLayout = null;
        target.btnVote = null;
        target.mVoteTitle = null;
        target.mVoteOption = null;
        target.mVoteChoose = null;
        target.mPhotoSelectTitle = null;
        target.mVoteSelectTitle = null;

        voteDeleteView.setOnClickListener(null);
        voteDeleteView = null;
        photoView.setOnClickListener(null);
        photoView = null;
    }
}
