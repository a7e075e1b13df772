/*
 * Turns user actions in the post-and-comments layer of SocialPostDetailDialog into calls on that
 * owner: likes, opening a comment, the delete/report menu, paging, new comments and votes. It
 * keeps no state of its own. Paging, the protocol, the current post and the first layer view all
 * live on the owner and are read or changed here. Each network callback returns early unless
 * SocialPostDetailDialog.isCreated accepts the owner's context. Only after that check does it
 * update firstLayerView or report a new count through notifyCountAdded.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.util.common.AppUtils;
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
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.view.CommentInputDialog;
import com.ixvivel.android.modules.social_post.view.SocialPostCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to one owner dialog, and every method works through that owner's fields.
 */
class PostCommentListener implements SocialPostCallback {

	final SocialPostDetailDialog owner;

	PostCommentListener(SocialPostDetailDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onLikeChanged(boolean isLike, int position, String socialRef) {
		// sendLike is not called directly; it runs from the callback given to
		// startLoginWithCallback, with an empty string as the second argument.
		LoginActivity.startLoginWithCallback(owner.context, "", () -> owner.sendLike(isLike, position, socialRef));
	}

	@Override
	public void onPostClick(Object frag) {
		// The object must be a CommentEntity; any other type makes this cast throw
		// ClassCastException.
		CommentEntity entity = (CommentEntity) frag;
		owner.showCommentDetail(entity);
	}

	@Override
	public void onReply(int createUserId, boolean isReply, int parentPosition, int position, PostReplyBundle postReplyBundle) {
		List<String> items = new ArrayList<>();
		// Delete is offered only when the session user id is non-zero and matches either
		// parentPosition or createUserId. For example, with user 5, createUserId 5 and
		// parentPosition 9, the menu is delete then report.
		if ((UserSession.getUserId() != 0 && parentPosition == UserSession.getUserId()) ||
				(UserSession.getUserId() != 0 && createUserId == UserSession.getUserId())) {
			items.add(owner.context.getResources().getString(R.string.cmm_delete));
		}
		// Report is offered whenever parentPosition differs from the session user id, with no
		// non-zero check. So with user id 0 and parentPosition 3, the menu holds report only.
		if (parentPosition != UserSession.getUserId()) {
			items.add(owner.context.getResources().getString(R.string.cmm_report));
		}

		// The menu's length and order change with the checks above, so the label array is passed
		// on with the index and the chosen entry can be read back from it.
		String[] itemsStr = new String[items.size()];
		items.toArray(itemsStr);

		ListDialog dialog = new ListDialog(owner.context, itemsStr, null);
		dialog.setShowTitle(false);
		dialog.setCancelText(owner.context.getResources().getString(R.string.cmm_cancel));
		// The red colour is keyed by the delete label, so it has an effect only when that item was
		// added.
		dialog.setItemTextColor(owner.context.getResources().getString(R.string.cmm_delete), Color.parseColor("#F86262"));
		dialog.show();
		// The listener is attached after show(). Type 0 tells handleMenuChoice the choice came
		// from this layer; ReplyListener passes 1.
		dialog.setItemClickListener(new ListItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				owner.handleMenuChoice(0, dialog, itemsStr, i, isReply, position, postReplyBundle);
			}
		});
	}

	@Override
	public void onLoadMore() {
		owner.loadPostComments();
	}

	@Override
	public void onRefresh() {
		// The page counter is reset before loading, so the comment load starts again from page 1.
		// The post detail is reloaded only when a post is already set.
		owner.commentPage = 1;
		if (owner.socialPost != null) {
			owner.loadPostDetail(owner.socialPost.id);
		}
		owner.loadPostComments();
	}

	@Override
	public void onCommentSelected(PostReplyBundle bundle) {
		String hintContent = owner.context.getResources().getString(R.string.social_send_comment);
		CommentInputDialog dialog = new CommentInputDialog(owner.context, hintContent, new CommentInputDialog.OnCommentSubmitListener() {
			@Override
			public void onCommentSubmit(String inputText) {
				// A submit with no bundle or no post is dropped without a request or a message.
				if (bundle != null && bundle.post != null) {
					// Comments on the post itself are sent with type "post" and target user 0.
					owner.protocol.addComment(inputText, bundle.post.id, "post", 0, new RequestCallback() {
						@Override
						public void onFail(FailEntity failEntity) {
							if (!SocialPostDetailDialog.isCreated(owner.context)) {
								return;
							}
							// Failure code 100 shows the post-deleted string resource; any other
							// code shows the server's message.
							if (failEntity.code == 100) {
								Context appContext = owner.context.getApplicationContext();
								AppUtils.showToastResource(owner.context, R.string.social_post_has_delete, appContext);
							} else {
								ToastUtils.showToast(owner.context.getApplicationContext(), failEntity.message);
							}
						}

						@Override
						public void onResult(ResultEntity entity) {
							if (!SocialPostDetailDialog.isCreated(owner.context)) {
								return;
							}
							// The new comment is built locally from the returned id, content and
							// times, together with the current session user's id, name, level and
							// avatar. It is added to the first layer without a reload.
							CommentResultEntity resultEntity = CommonUtils.fromJsonWithAppGson(entity.getBody(), CommentResultEntity.class);
							CommentEntity commentEntity = new CommentEntity();
							commentEntity.id = resultEntity.new_comment_id;
							commentEntity.content = resultEntity.show_content;
							commentEntity.user_id = UserSession.getUserId();
							commentEntity.create_time_str = resultEntity.create_time_str;
							commentEntity.create_time_mills = resultEntity.create_time_mills;
							commentEntity.user_nickname = UserSession.getLoginName();
							commentEntity.user_grade = UserSession.getLevel();
							commentEntity.user_avatar_url = UserSession.getAvatar();
							owner.firstLayerView.addComment(commentEntity);

							SocialPostEntity socialPostEntity = owner.firstLayerView.getSocialPost();
							if (socialPostEntity != null) {
								// The count update gets a fresh bundle whose pair.post is the post
								// the view currently shows; when the view has no post, the comment
								// is added but no count is reported.
								PostReplyBundle newBundle = new PostReplyBundle();
								newBundle.pair.post = socialPostEntity;
								owner.notifyCountAdded(0, newBundle, commentEntity, null);
							}
						}
					});
				}
			}
		});
		dialog.setInitialText("");
		dialog.show();
		// The owner is told the input dialog is up only after show() has been called.
		owner.onCommentInputShown();
	}

	@Override
	public void onVoteSubmit(String clickedOption, String relationId, List options) {
		owner.protocol.updateVote(clickedOption, relationId, options, new RequestCallback() {

			@Override
			public void onFail(FailEntity failEntity) {
				if (!SocialPostDetailDialog.isCreated(owner.context)) {
					return;
				}
				ToastUtils.showToast(owner.context.getApplicationContext(), failEntity.message);
			}

			@Override
			public void onResult(ResultEntity resultEntity) {
				if (!SocialPostDetailDialog.isCreated(owner.context)) {
					return;
				}
				// The response body is parsed as the updated post and replaces the view's copy; a
				// null parse result leaves the view unchanged.
				SocialPostEntity entity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), SocialPostEntity.class);
				if (entity != null) {
					owner.firstLayerView.updatePost(entity);
				}
			}
		});
	}
}
