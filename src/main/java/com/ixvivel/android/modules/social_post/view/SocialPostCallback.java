/*
 * Events the post list views report to their owner: selection, likes, paging, refresh, post taps,
 * replies and vote submissions. T is the type onPostClick receives, which is a SocialPostEntity in
 * the list code.
 */
package com.ixvivel.android.modules.social_post.view;

import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

import java.util.List;

public interface SocialPostCallback<T> {
    void onCommentSelected(PostReplyBundle postReplyBundle);

    void onLikeChanged(boolean liked, int targetType, String targetId);

    void onLoadMore();

    void onPostClick(T t);

    void onRefresh();

    void onReply(int postUserId, boolean fromDetailPage, int userId, int replyType, PostReplyBundle postReplyBundle);

    void onVoteSubmit(String postId, String voteId, List<String> optionIds);
}
