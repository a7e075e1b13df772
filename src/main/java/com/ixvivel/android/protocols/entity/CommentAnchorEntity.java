/*
 * Carries a page of comment records, plus the users they refer to, and turns them into UI Comment
 * objects. getUiCommentList maps models and getUiHeadCommentList maps newComments, and both use
 * the same steps. For each non-null record they copy the body, the parsed creation time, the ids
 * and the reply target, then scan users to fill in the author's avatar and name and the replied-to
 * user's name. Both return null when their source list or users is empty.
 * CommentBean.createUiCommentBindWithUser builds one Comment whose author details come from the
 * logged-in session rather than from users.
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

public class CommentAnchorEntity implements BaseEntity {
    /**
     * Keeps -1 when no page number is assigned, which tells an unset page apart from page 0.
     */
    public int cur_page = -1;
    public List<CommentBean> models;
    public List<CommentBean> newComments;
    public int totalRows;
    /**
     * Lookup table for display data. Both list conversions match its user_id against each
     * comment's author id and its replied-to user id.
     */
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
         * Returns null when no user is logged in. Avatar and name are taken from the session, so
         * they describe the current user whatever user_id holds.
         */
        public Comment createUiCommentBindWithUser() {
            if (!UserSession.isLoggedIn()) {
                return null;
            }
            Comment comment = new Comment();
            comment.content = this.body;
            // If parsing create_at gives null, pubTime keeps the default that Comment gives it.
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
            // Reply fields are copied only when the reply has a non-empty login name, a non-empty
            // id and a positive user id. For example, a reply with user_id 0 leaves all three
            // reply fields unset.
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
     * Returns null rather than an empty list when newComments or users is empty. Null entries are
     * skipped, so the result can be shorter than newComments.
     */
    public List<Comment> getUiHeadCommentList() {
        if (this.newComments != null && this.newComments.size() > 0) {
            if (this.users == null || this.users.size() <= 0) {
                return null;
            }
            List<Comment> arrayList = new ArrayList<>();
            for (CommentBean commentBean : this.newComments) {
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
                    // Unlike createUiCommentBindWithUser, this copies the reply id and user id
                    // without checks. The reply's own loginname is ignored, and the name is looked
                    // up in users below.
                    if (commentBean.reply_comment != null) {
                        comment.beReplyedCommentId = commentBean.reply_comment._id;
                        comment.beReplyedUserId = commentBean.reply_comment.user_id;
                    }
                    // The scan does not stop at the first match, so if users holds the same
                    // user_id twice, the later entry's values are kept. A comment that replies to
                    // its own author gets both names from one entry.
                    for (CommentUserBean commentUserBean : this.users) {
                        if (commentUserBean.user_id == comment.userId) {
                            comment.avatar = commentUserBean.avatar;
                            comment.username = commentUserBean.loginname;
                        }
                        // The reply_comment check stops a comment with no reply from matching a
                        // user against whatever default beReplyedUserId holds.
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

    /**
     * Same mapping as getUiHeadCommentList, applied to models, with the same null returns; a
     * change to one has to be repeated in the other to keep them in step.
     */
    public List<Comment> getUiCommentList() {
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
