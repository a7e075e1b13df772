/*
 * Submits a reply to the comment currently selected on the owner dialog, aimed at the author of
 * one existing reply. It then adds the result to the second layer view without a reload. The
 * parent ReplyListener supplies the owner dialog, so its protocol, selectedComment and
 * secondLayerView are shared state. The server result is turned into a local ReplyEntity filled
 * from the session user. That reply is then reported through notifyCountAdded.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import android.content.Context;
import android.text.TextUtils;

import app.util.common.AppUtils;
import app.session.UserSession;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.CommentResultEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.modules.social_post.view.CommentInputDialog;

import app.util.CommonUtils;

class ReplyInputListener implements CommentInputDialog.OnCommentSubmitListener {

	/**
	 * Gives access to the owner dialog through parentListener.owner.
	 */
	final ReplyListener parentListener;

	/**
	 * The reply being answered; its user_id becomes the request's target user, and its nickname
	 * prefixes the new content.
	 */
	final ReplyEntity replyEntity;

	ReplyInputListener(ReplyListener parentListener, ReplyEntity replyEntity) {
		this.parentListener = parentListener;
		this.replyEntity = replyEntity;
	}

	@Override
	public void onCommentSubmit(String inputText) {
		// selectedComment on the owner must be set when the user submits, since its id is read
		// here with no null check. The type "comment" marks this as a reply to a comment.
		parentListener.owner.protocol.addComment(inputText, parentListener.owner.selectedComment.id, "comment",
				replyEntity.user_id, new RequestCallback() {

					@Override
					public void onFail(FailEntity failEntity) {
						if (!SocialPostDetailDialog.isCreated(parentListener.owner.context)) {
							return;
						}
						// Code 100 shows the comment-deleted string resource and returns, so no
						// second toast appears.
						if (failEntity.code == 100) {
							Context appContext = parentListener.owner.context.getApplicationContext();
							AppUtils.showToastResource(parentListener.owner.context, R.string.social_comment_has_delete,
									appContext);
							return;
						}
						ToastUtils.showToast(parentListener.owner.context.getApplicationContext(),
								failEntity.message);
					}

					@Override
					public void onResult(ResultEntity entity) {
						if (!SocialPostDetailDialog.isCreated(parentListener.owner.context)) {
							return;
						}
						CommentResultEntity resultEntity = CommonUtils.fromJsonWithAppGson(entity.getBody(),
								CommentResultEntity.class);
						// This local variable hides the field, which is why the replied-to entity
						// is read below through ReplyInputListener.this.
						ReplyEntity replyEntity = new ReplyEntity();
						replyEntity.id = resultEntity.new_comment_id;
						// Prefix the content with the replied user's nickname when there is one
						if (!TextUtils.isEmpty(ReplyInputListener.this.replyEntity.user_nickname)) {
							// For example, a replied-to nickname "Ann" and shown content "hi" give
							// "Ann", then the social_reply string, then ": hi".
							replyEntity.content = ReplyInputListener.this.replyEntity.user_nickname + parentListener.owner.context.
									getResources().getString(R.string.social_reply) + ": " + resultEntity.show_content;
						} else {
							replyEntity.content = resultEntity.show_content;
						}

						// Author fields come from the session, not the server response, so the
						// reply shows as the current user's.
						replyEntity.user_id = UserSession.getUserId();
						replyEntity.create_time_str = resultEntity.create_time_str;
						replyEntity.create_time_mills = resultEntity.create_time_mills;
						replyEntity.user_nickname = UserSession.getLoginName();
						replyEntity.user_grade = UserSession.getLevel();
						replyEntity.user_avatar_url = UserSession.getAvatar();
						parentListener.owner.secondLayerView.addReply(replyEntity);

						// The count is reported only when the second layer view has a comment, in
						// a fresh bundle whose pair.comment is that comment.
						CommentEntity commentEntity = parentListener.owner.secondLayerView.getComment();
						if (commentEntity != null) {
							PostReplyBundle bundle = new PostReplyBundle();
							bundle.pair.comment = commentEntity;
							parentListener.owner.notifyCountAdded(1, bundle, null, replyEntity);
						}
					}
				});
	}
}
