/*
 * Host-side callback of SecondLayerCommentView, obtained through callbackOf.
 * CommentLoadMoreListener turns the adapter's load-more request into onLoadMore, and the other
 * methods carry closing, comment-list and loading changes back to the host.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem;
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment;

public interface SecondLayerCommentCallback {

    void onCloseClick();

    void onAdapterBound(VideoCommentItem commentItem);

    void onCommentReplaced(VideoComment comment, VideoComment newComment);

    void onCommentAdded(VideoComment reply);

    void onReplyPosted(String content, int moreReplyCount);

    void onLoadMore();

    void onLoadingChanged(boolean loading);

}
