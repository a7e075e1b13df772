/*
 * Turns user actions in the replies layer of SocialPostDetailDialog into calls on that owner:
 * likes, answering a reply, the delete/report menu, paging replies and replying to the opened
 * comment. The owner's selectedComment and replyPage drive paging here. New replies from either
 * input path go into secondLayerView and are then reported through notifyCountAdded with type 1.
 * Each network callback returns early unless SocialPostDetailDialog.isCreated accepts the owner's
 * context.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.session.UserSession;
import app.util.CommonUtils;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.list.ListDialog;
import com.pribevel.base.views.dialog.listener.ListItemClickListener;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.CommentResultEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.modules.social_post.view.CommentInputDialog;
import com.ixvivel.android.modules.social_post.view.SocialPostCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class ReplyListener implements SocialPostCallback {

	final SocialPostDetailDialog owner;

	ReplyListener(SocialPostDetailDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onLikeChanged(boolean isLike, int position, String socialRef) {
		// As in the comment layer, the like request runs from the callback passed to
		// startLoginWithCallback.
		LoginActivity.startLoginWithCallback(owner.context, "", () -> owner.sendLike(isLike, position, socialRef));
	}

	@Override
	public void onPostClick(Object contentObj) {
		// The object must be a ReplyEntity; any other type makes this cast throw
		// ClassCastException.
		ReplyEntity replyEntity = (ReplyEntity) contentObj;
		// The hint is formatted with Locale.US from the nickname, or an empty string when it is
		// null, passed through CommonUtils.truncate with a limit of 12.
		String hintContent = String.format(Locale.US,
				owner.context.getResources().getString(R.string.social_send_comment_to_someone),
				CommonUtils.truncate(replyEntity.user_nickname != null ? replyEntity.user_nickname : "", 12));
		CommentInputDialog dialog = new CommentInputDialog(owner.context,
				hintContent, new ReplyInputListener(this, replyEntity));
		dialog.setInitialText("");
		dialog.show();
	}

	@Override
	public void onReply(int toUserId, boolean isPost, int fromUserId, int position,
	              PostReplyBundle holder) {
		List<String> items = new ArrayList<>();
		// Delete needs a non-zero session user id that matches fromUserId or toUserId. Report is
		// added whenever fromUserId is not the session user. For example, with user 7, fromUserId
		// 7 and toUserId 2, only delete is shown.
		if ((UserSession.getUserId() != 0 && fromUserId == UserSession.getUserId()) ||
				(UserSession.getUserId() != 0 && toUserId == UserSession.getUserId())) {
			items.add(owner.context.getResources().getString(R.string.cmm_delete));
		}
		if (fromUserId != UserSession.getUserId()) {
			items.add(owner.context.getResources().getString(R.string.cmm_report));
		}
		String[] itemsStr = new String[items.size()];
		items.toArray(itemsStr);

		ListDialog dialog = new ListDialog(owner.context, itemsStr, null);
		dialog.setShowTitle(false);
		dialog.setCancelText(owner.context.getResources().getString(R.string.cmm_cancel));
		dialog.setItemTextColor(owner.context.getResources().getString(R.string.cmm_delete), Color.parseColor("#F86262"));
		dialog.show();
		dialog.setItemClickListener(new ListItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Type 1 marks the choice as coming from the replies layer. The label array is
				// passed because the menu's contents vary.
				owner.handleMenuChoice(1, dialog, itemsStr, i, isPost, position,
						holder);
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Without a selected comment that has a non-empty id there is nothing to page, so no
		// request is made.
		if (owner.selectedComment == null || TextUtils.isEmpty(owner.selectedComment.id)) {
			return;
		}
		owner.loadReplies(owner.selectedComment.id);
	}

	@Override
	public void onRefresh() {
		// replyPage is reset before the guard, so it returns to 1 even when no comment is
		// selected.
		owner.replyPage = 1;
		if (owner.selectedComment == null || TextUtils.isEmpty(owner.selectedComment.id)) {
			return;
		}
		// Existing replies for the comment are cleared before the reload, so the reload does not
		// append to the old list.
		owner.clearReplies(owner.selectedComment.id);
		owner.loadReplies(owner.selectedComment.id);
	}


	@Override
	public void onCommentSelected(PostReplyBundle holder) {
		String hintContent = owner.context.getResources().getString(R.string.social_send_comment);
		CommentInputDialog dialog = new CommentInputDialog(owner.context, hintContent, new CommentInputDialog.OnCommentSubmitListener() {
			@Override
			public void onCommentSubmit(String inputText) {
				// Replies to the opened comment are sent with type "comment" and target user 0. A
				// missing holder or comment drops the submit.
				if (holder != null && holder.comment != null) {
					owner.protocol.addComment(inputText, holder.comment.id, "comment", 0, new RequestCallback() {

						@Override
						public void onFail(FailEntity failEntity) {
							if (!SocialPostDetailDialog.isCreated(owner.context)) {
								return;
							}
							// Failures show the generic failed string with the code in brackets,
							// e.g. code 500 gives that string followed by "(500)", rather than the
							// server message.
							ToastUtils.showToast(owner.context.getApplicationContext(), owner.context.getResources().getString(R.string.cmm_failed) + "(" + failEntity.code + ")");
						}

						@Override
						public void onResult(ResultEntity entity) {
							if (!SocialPostDetailDialog.isCreated(owner.context)) {
								return;
							}
							CommentResultEntity resultEntity = CommonUtils.fromJsonWithAppGson(entity.getBody(), CommentResultEntity.class);
							ReplyEntity replyEntity = new ReplyEntity();
							replyEntity.id = resultEntity.new_comment_id;
							// Unlike ReplyInputListener, the content is used as returned, with no
							// nickname prefix.
							replyEntity.content = resultEntity.show_content;
							replyEntity.user_id = UserSession.getUserId();
							replyEntity.create_time_str = resultEntity.create_time_str;
							replyEntity.create_time_mills = resultEntity.create_time_mills;
							replyEntity.user_nickname = UserSession.getLoginName();
							replyEntity.user_grade = UserSession.getLevel();
							replyEntity.user_avatar_url = UserSession.getAvatar();
							owner.secondLayerView.addReply(replyEntity);
							// The count is reported only when the second layer view has a comment.
							CommentEntity commentEntity = owner.secondLayerView.getComment();
							if (commentEntity != null) {
								PostReplyBundle newBundle = new PostReplyBundle();
								newBundle.pair.comment = commentEntity;
								owner.notifyCountAdded(1, newBundle, null, replyEntity);
							}
						}
					});
				}
			}
		});
		dialog.setInitialText("");
		dialog.show();
		owner.onCommentInputShown();
	}

	@Override
	public void onVoteSubmit(String clickedOption, String relationId, List options) {
	}
}
