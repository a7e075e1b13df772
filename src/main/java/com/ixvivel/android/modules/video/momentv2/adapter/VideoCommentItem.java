/*
 * Wraps a VideoComment with a layer number so a multi-type list adapter can choose a view type
 * from the layer. Equality and hashing depend only on the comment id, so two wrappers of the same
 * comment at different layers compare equal.
 */
package com.ixvivel.android.modules.video.momentv2.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment;

import kotlin.text.StringsKt;

public final class VideoCommentItem implements MultiItemEntity {
    private final VideoComment videoComment;
    private final int layer;

    public VideoCommentItem(VideoComment videoComment, int layer) {
        this.videoComment = videoComment;
        this.layer = layer;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final VideoComment getVideoComment() {
        return this.videoComment;
    }

    @Override
    public boolean equals(Object other) {
        // Two items are equal only when both have a non-empty comment id and the ids match
        // case-sensitively (ignoreCase is false). If either comment or id is null or empty, the
        // items never compare equal, even to the same instance.
        boolean answer = false;
        if (other instanceof VideoCommentItem) {
            VideoComment comment = this.videoComment;
            if (!TextUtils.isEmpty(comment != null ? comment.getComment_id() : null)) {
                VideoCommentItem otherItem = (VideoCommentItem) other;
                VideoComment otherComment = otherItem.videoComment;
                if (!TextUtils.isEmpty(otherComment != null ? otherComment.getComment_id() : null)) {
                    String commentId = comment != null ? comment.getComment_id() : null;
                    String otherCommentId = otherComment != null ? otherComment.getComment_id() : null;
                    if (StringsKt.equals(commentId, otherCommentId, false)) {
                        answer = true;
                    }
                }
            }
        }

        return answer;
    }

    @Override
    public int getItemType() {
        // The layer is returned unchanged as the view type, so items at different layers get
        // different view types.
        return this.layer;
    }

    @Override
    public int hashCode() {
        VideoComment comment = this.videoComment;
        int commentHash;
        // A missing comment or id hashes to 0; such items never compare equal, so the hash only
        // has to agree for items with matching ids.
        if (comment != null && comment.getComment_id() != null) {
            commentHash = comment.getComment_id().hashCode();
        } else {
            commentHash = 0;
        }

        // Uses only the comment id's hash, since equals compares ids and ignores the layer.
        return commentHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VideoCommentItem(videoComment=").append(this.videoComment).append(", layer=");
        builder.append(this.layer);
        builder.append(")");
        return builder.toString();
    }
}
