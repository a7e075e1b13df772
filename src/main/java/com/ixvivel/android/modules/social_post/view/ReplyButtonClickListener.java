/*
 * Wraps the owner's current comment in a new PostReplyBundle and passes it to
 * actionListener.onCommentSelected; with no listener the click does nothing.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

class ReplyButtonClickListener implements View.OnClickListener
{

    final SecondLayerCommentView owner;

    ReplyButtonClickListener(final SecondLayerCommentView view)
    {
        this.owner = view;
    }

    public void onClick(View v)
    {
        if (this.owner.actionListener != null)
        {
            PostReplyBundle bundle = new PostReplyBundle();
            bundle.comment = this.owner.comment;
            this.owner.actionListener.onCommentSelected(bundle);
        }
    }

}
