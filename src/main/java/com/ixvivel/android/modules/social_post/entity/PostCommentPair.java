/*
 * Pairs one social post with one comment; both fields are public and start null.
 */
package com.ixvivel.android.modules.social_post.entity;

public class PostCommentPair {
    public SocialPostEntity post;
    public CommentEntity comment;
}
