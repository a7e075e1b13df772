package com.ixvivel.android.modules.social_post.view;

import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

import java.util.List;

/**
 * Events the post list raises to its host. T is the item type passed to onPostClick.
 */
public interface SocialPostCallback<T> {
    void onCommentSelected(PostReplyBundle postReplyBundle);

    void onLikeChanged(boolean z, int i, String str);

    void onLoadMore();

    void onPostClick(T t);

    void onRefresh();

    void onReply(int i, boolean z, int i2, int i3, PostReplyBundle postReplyBundle);

    void onVoteSubmit(String str, String str2, List<String> list);
}
