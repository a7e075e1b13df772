/*
 * Handles taps on reply rows. It records the tapped reply as owner.currentReply. If a listener
 * exists and the item is not null, it stamps the reply with the parent comment's post_user_id and
 * forwards it to onPostClick.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ReplyItemClickListener implements BaseQuickAdapter.OnItemClickListener
{

    final SecondLayerCommentView owner;

    ReplyItemClickListener(final SecondLayerCommentView view)
    {
        this.owner = view;
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // owner.currentReply is updated even when no listener is set or the item is null.
        this.owner.currentReply = this.owner.adapter.getItem(position);
        if (this.owner.actionListener != null && this.owner.currentReply != null)
        {
            // This writes onto the entity held by the adapter, so the copied post_user_id stays on
            // that reply afterwards.
            owner.currentReply.post_user_id = owner.comment.post_user_id;
            this.owner.actionListener.onPostClick(this.owner.currentReply);
        }
    }

}
