/*
 * Carries a page of comment records with the users they reference and turns them into UI Comment
 * objects. toUiCommentList maps each non-null record in models, copying its text, parsed time, ids
 * and reply target, then fills in the author and replied-to names from users. It returns null when
 * models or users is empty. CommentBean.createUiCommentBindWithUser builds a single Comment whose
 * author avatar and name come from the logged-in session, and returns null when nobody is logged
 * in.
 */
package com.ixvivel.android.protocols.entity;

import android.text.TextUtils;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.modules.video.momentdetail.Comment;

import app.session.UserSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentList implements BaseEntity {
    /**
     * Stays -1 unless a page number is assigned.
     */
    public int cur_page = -1;
    public List<CommentBean> models;
    public int totalRows;
    public List<CommentUserBean> users;

    public static class CommentBean implements BaseEntity {
        public String _id;
        public String body;
        public String content_id;
        public int content_user_id;
        public String create_at;
        public ReplyComment reply_comment;
        public int status;
        public String update_at;
        public int user_id;

        /**
         * Author id comes from user_id, but avatar and name come from the session, so those two
         * fields always describe the current user.
         */
        public Comment createUiCommentBindWithUser() {
            if (!UserSession.isLoggedIn()) {
                return null;
            }
            Comment comment = new Comment();
            comment.content = this.body;
            Date date = CommonUtil.parseDate(this.create_at);
            if (date != null) {
                comment.pubTime = date.getTime();
            }
            comment.userId = this.user_id;
            comment.id = this._id;
            comment.videoId = this.content_id;
            comment.videoAuthorId = this.content_user_id;
            comment.avatar = UserSession.getAvatar();
            comment.username = UserSession.getLoginName();
            ReplyComment replyComment = this.reply_comment;
            // Reply data is kept only when the login name and id are non-empty and user_id is
            // positive; a reply failing any check leaves all three reply fields unset.
            if (!(replyComment == null || TextUtils.isEmpty(replyComment.loginname) || TextUtils.isEmpty(this.reply_comment._id) || this.reply_comment.user_id <= 0)) {
                comment.beReplyedUserId = this.reply_comment.user_id;
                comment.beReplyedUserName = this.reply_comment.loginname;
                comment.beReplyedCommentId = this.reply_comment._id;
            }
            return comment;
        }
    }

    public static class CommentUserBean implements BaseEntity {
        public String avatar;
        public String loginname;
        public int user_id;
    }

    public static class ReplyComment implements BaseEntity {
        public String _id;
        public String avatar;
        public String loginname;
        public int user_id;
    }

    /**
     * Returns null, not an empty list, when models or users is empty. A create_at that parses to
     * null leaves pubTime at its default.
     */
    public List<Comment> toUiCommentList() {
        if (this.models != null && this.models.size() > 0) {
            if (this.users == null || this.users.size() <= 0) {
                return null;
            }
            List<Comment> arrayList = new ArrayList<>();
            for (CommentBean commentBean : this.models) {
                if (commentBean != null) {
                    Comment comment = new Comment();
                    comment.content = commentBean.body;
                    Date date = CommonUtil.parseDate(commentBean.create_at);
                    if (date != null) {
                        comment.pubTime = date.getTime();
                    }
                    comment.userId = commentBean.user_id;
                    comment.id = commentBean._id;
                    comment.videoId = commentBean.content_id;
                    comment.videoAuthorId = commentBean.content_user_id;
                    if (commentBean.reply_comment != null) {
                        comment.beReplyedCommentId = commentBean.reply_comment._id;
                        comment.beReplyedUserId = commentBean.reply_comment.user_id;
                    }
                    // Every user is scanned with no early exit, so duplicate user_ids resolve to
                    // the last entry. The reply name is set only when a reply exists, which keeps
                    // the default beReplyedUserId from matching a user.
                    for (CommentUserBean commentUserBean : this.users) {
                        if (commentUserBean.user_id == comment.userId) {
                            comment.avatar = commentUserBean.avatar;
                            comment.username = commentUserBean.loginname;
                        }
                        if (commentBean.reply_comment != null && commentUserBean.user_id == comment.beReplyedUserId) {
                            comment.beReplyedUserName = commentUserBean.loginname;
                        }
                    }
                    arrayList.add(comment);
                }
            }
            return arrayList;
        }
        return null;
    }
}
