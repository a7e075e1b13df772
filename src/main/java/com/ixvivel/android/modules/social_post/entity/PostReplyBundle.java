/*
 * Groups a post, a comment and a reply, plus a post-comment pair that is created up front.
 */
package com.ixvivel.android.modules.social_post.entity;

public class PostReplyBundle {
    public SocialPostEntity post;
    public CommentEntity comment;
    public ReplyEntity reply;

    /**
     * Built when the bundle is made, so it is non-null unless something sets it to null; its own
     * fields start null.
     */
    public PostCommentPair pair = new PostCommentPair();
}
