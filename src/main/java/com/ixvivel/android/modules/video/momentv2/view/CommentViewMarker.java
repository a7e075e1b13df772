package com.ixvivel.android.modules.video.momentv2.view;

import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem;

/**
 * Callback of FirstLayerCommentView: what its rows, like button, sort popup and load-more report
 * to the screen that shows it.
 */
public interface CommentViewMarker {
    void onCommentClick(VideoCommentItem comment, int position, boolean push);

    void onCommentDelete(String commentId, int layer);

    void onBottomLikeClicked(boolean liked);

    void onLikeChanged(boolean liked);

    void onLoadMoreComments(String videoId);

    void onSortChanged(int sortType);

    void onCommentCountChanged(boolean added);
}
