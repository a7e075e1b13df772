/*
 * Forwards the adapter's load-more request to the owning SecondLayerCommentView's action listener
 * and turns off pull-to-refresh while loading; with no listener nothing happens.
 */
package com.ixvivel.android.modules.social_post.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

class CommentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener
{

    final SecondLayerCommentView owner;

    CommentLoadMoreListener(final SecondLayerCommentView view)
    {
        this.owner = view;
    }

    public void onLoadMoreRequested()
    {
        if (this.owner.actionListener != null)
        {
            this.owner.actionListener.onLoadMore();
            this.owner.setRefreshEnabled(false);
        }
    }

}
