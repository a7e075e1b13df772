/*
 * Forwards the adapter's load-more request to the callback of the SecondLayerCommentView.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class CommentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    final SecondLayerCommentView view;

    CommentLoadMoreListener(SecondLayerCommentView view) {
        this.view = view;
    }


    @Override
    public final void onLoadMoreRequested() {
        // The callback is looked up on each request and may be null, in which case the request is
        // dropped.
        final SecondLayerCommentCallback callback = SecondLayerCommentView.callbackOf(this.view);
        if (callback != null) callback.onLoadMore();
    }
}
