/*
 * Forwards a swipe-refresh to the owning SecondLayerCommentView's action listener and turns off
 * load-more while refreshing; with no listener nothing happens.
 */
package com.ixvivel.android.modules.social_post.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{

    final SecondLayerCommentView owner;

    CommentRefreshListener(final SecondLayerCommentView view)
    {
        this.owner = view;
    }

    public void onRefresh()
    {
        if (this.owner.actionListener != null)
        {
            this.owner.actionListener.onRefresh();
            this.owner.setLoadMoreEnabled(false);
        }
    }

}
