/*
 * Serializable record of one comment on a video. It holds the video and its author's id, the
 * commenter's id, avatar and name, and the text and publish time. For a reply, it also holds the
 * replied-to comment's id and user. needAnchorAnim starts false.
 */
package com.ixvivel.android.modules.video.momentdetail;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;

public class Comment implements BaseEntity, Serializable {
    public String id;
    public String videoId;
    public int videoAuthorId;

    public int userId;
    public String avatar;
    public String username;

    public String content;
    public long pubTime;

    public String beReplyedCommentId;
    public String beReplyedUserName;
    public int beReplyedUserId;

    public boolean needAnchorAnim = false;
}
