/*
 * Shows one comment with its paged replies, and lets the user reply, like, delete or report from
 * that screen. onCreate reads COMMENT_ID from the intent and places a SecondLayerCommentView in
 * the container. It then requests the comment detail through CommentFetchCallback and the first
 * page of replies, without waiting for either. The view reports user actions through the
 * SocialPostCallback methods, which call SocialPostProtocol and update the view when results
 * arrive. The shared state is the comment field, set by CommentFetchCallback, and the page
 * counter; load-more, refresh and reply-to-reply do nothing until the comment has arrived.
 */
package com.ixvivel.android.modules.social_post.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.list.ListDialog;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.dialog.listener.OnDialogItemClickListener;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.CommentResultEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.modules.social_post.entity.ReplyList;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.ixvivel.android.modules.social_post.view.CommentInputDialog;
import com.ixvivel.android.modules.social_post.view.SecondLayerCommentView;
import com.ixvivel.android.modules.social_post.view.SocialPostCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import app.session.UserSession;
import app.util.common.AppUtils;
import app.util.CommonUtils;

public class CommentDetailActivity extends BaseActivity implements SocialPostCallback<ReplyEntity> {

    /**
     * Filled by CommentDetailActivity_ViewBinding; the reply view is added into this container in
     * onCreate.
     */
    @BindView(R.id.rl_post_container)
    FrameLayout mContainer;
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    /**
     * Created in onCreate before the comment id is checked, so the screen holds a view even when
     * it finishes for a missing id.
     */
    SecondLayerCommentView commentView;
    /**
     * Null until CommentFetchCallback parses a detail response. onLoadMore, onRefresh and the
     * submit in onPostClick all do nothing while it is null.
     */
    CommentEntity comment;

    /**
     * Next reply page to request, starting at 1. loadReplies advances it after each current
     * result, and onRefresh resets it; after the first result it is 2, so the next load-more asks
     * for page 2 and appends.
     */
    private int page = 1;
    /**
     * One protocol instance serves every request on this screen, including the like, delete and
     * report calls.
     */
    private SocialPostProtocol protocol = new SocialPostProtocol();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures while styling the status bar are printed and ignored, so they cannot stop the
        // screen from opening.
        try {
            if (!NightModeManager.getInstance().isNightMode()) {
                disableStatusBarDarkText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        commentView = new SecondLayerCommentView(getCurrentActivity());
        commentView.onVisibilityChanged(false);
        commentView.setNightMode(NightModeManager.getInstance().isNightMode());
        commentView.setActionListener(this);
        // -1 for width and height is MATCH_PARENT, so the reply view fills the container.
        mContainer.addView(commentView, -1, -1);

        String commentId = intent.getStringExtra("COMMENT_ID");
        // A missing or empty id closes the screen without any request being made.
        if (!TextUtils.isEmpty(commentId)) {
            loadComment(commentId);
        } else {
            finish();
        }
    }

    /**
     * Requests one page of ten replies. The page number is captured when the call is made, so the
     * result can be matched against page when it returns.
     */
    private void loadReplies(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        final int requestPage = page;
        protocol.fetchReplies(commentId, requestPage, 10, new RequestCallback() {
            @Override
            public void onFail(FailEntity entity) {
                // The callbacks return early when isCreated is false, so responses that arrive
                // after the screen is gone touch no views.
                if (!isCreated()) {
                    return;
                }

                // The failure code is appended to the toast. page is not advanced, so a retry asks
                // for the same page again.
                ToastUtils.showToast(context.getApplicationContext(), context.getResources().getString(R.string.cmm_failed) + "(" + entity.code + ")");
                commentView.resetLoading();
            }

            @Override
            public void onResult(ResultEntity entity) {
                if (!isCreated()) {
                    return;
                }
                // A result for a page other than the current one is outdated, e.g. after onRefresh.
                if (requestPage != page) {
                    return;
                }
                // A body that parses to null leaves the view unchanged, but page still advances
                // below.
                ReplyList replyList = CommonUtils.fromJsonWithAppGson(entity.getBody(), ReplyList.class);
                if (replyList != null && commentView != null) {
                    // Page 1 replaces the list, on first load or after refresh; later pages are
                    // appended.
                    if (page == 1) {
                        commentView.setReplyList(replyList);
                    } else {
                        commentView.appendReplies(replyList);
                    }
                }
                // Advanced on every current result, so the next onLoadMore asks for the following page.
                page++;
            }
        });
    }

    /**
     * Both requests go out back to back. Handling the replies does not depend on the comment
     * detail having arrived.
     */
    private void loadComment(String commentId) {
        protocol.fetchCommentDetail(commentId, new CommentFetchCallback(this));
        loadReplies(commentId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_post_comment_detail_activity;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_ffffff_2e3033;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public void onPostClick(ReplyEntity reply) {
        // Formatted with Locale.US. A null nickname becomes "", and the nickname passes through
        // CommonUtils.truncate with a limit of 12 before it fills the prompt.
        String replyText = String.format(Locale.US, context.getResources().getString(R.string.social_send_comment_to_someone), CommonUtils.truncate(reply.user_nickname != null ? reply.user_nickname : "", 12));
        CommentInputDialog dialog = new CommentInputDialog(this, replyText, new CommentInputDialog.OnCommentSubmitListener() {
            @Override
            public void onCommentSubmit(final String content) {
                // The reply is attached to comment.id, so it cannot be sent before the detail has
                // loaded.
                if (comment == null) {
                    return;
                }
                // Passes the replied-to reply's user_id, whereas onCommentSelected passes 0 for a
                // direct reply to the comment.
                protocol.addComment(content, comment.id, "comment", reply.user_id, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity entity) {
                        if (!isCreated()) {
                            return;
                        }

                        // Code 100 shows the deleted-comment message, as in CommentFetchCallback;
                        // other failures show the server's message.
                        if (entity.code == 100) {
                            AppUtils.showToastResource(context, R.string.social_comment_has_delete, context.getApplicationContext());
                        } else {
                            ToastUtils.showToast(context.getApplicationContext(), entity.message);
                        }
                    }

                    @Override
                    public void onResult(ResultEntity entity) {
                        if (!isCreated()) {
                            return;
                        }

                        // The new reply is built locally from the server result and the session
                        // user instead of reloading the list.
                        CommentResultEntity result = CommonUtils.fromJsonWithAppGson(entity.getBody(), CommentResultEntity.class);
                        ReplyEntity newReply = new ReplyEntity();
                        newReply.id = result.new_comment_id;
                        // The shown content is prefixed with the addressee. For nickname "Ann" and
                        // show_content "ok", it becomes "Ann", then the social_reply string, then
                        // ": ok".
                        if (!TextUtils.isEmpty(reply.user_nickname)) {
                            newReply.content = reply.user_nickname + context.getResources().getString(R.string.social_reply) + ": " + result.show_content;
                        } else {
                            newReply.content = result.show_content;
                        }
                        newReply.user_id = UserSession.getUserId();
                        newReply.create_time_str = result.create_time_str;
                        newReply.create_time_mills = result.create_time_mills;
                        newReply.user_nickname = UserSession.getLoginName();
                        newReply.user_grade = UserSession.getLevel();
                        newReply.user_avatar_url = UserSession.getAvatar();

                        commentView.addReply(newReply);

                        // Takes the comment from the view rather than the field. It is broadcast
                        // as type 1 with the new reply as its only nearest reply.
                        CommentEntity comment = commentView.getComment();
                        if (comment != null) {
                            PostReplyBundle bundle = new PostReplyBundle();
                            bundle.pair.comment = comment;
                            postUpdateEvent(1, bundle, null, newReply);
                        }
                    }
                });
            }
        });
        dialog.setInitialText("");
        dialog.show();
    }

    @Override
    public void onLikeChanged(boolean liked, int type, String objectId) {
        // The like is sent only from the callback passed to LoginActivity.startLoginWithCallback.
        LoginActivity.startLoginWithCallback(getCurrentActivity(), "", () -> {
            // Type 1 targets a post; every other type targets a comment. liked is sent as 1 or 0.
            String targetType = type == 1 ? "post" : "comment";
            SocialPostProtocol likeProtocol = this.protocol;
            if (likeProtocol != null) {
                // No callback is given, so the outcome of the toggle is not handled here.
                likeProtocol.toggleLike(liked ? 1 : 0, targetType, objectId, null);
            }
        });
    }

    /**
     * Builds a bottom menu for the pressed item; its entries depend on who owns the item and who
     * owns the post.
     */
    @Override
    public void onReply(final int postUserId, final boolean fromDetailPage, final int userId, final int replyType, final PostReplyBundle bundle) {
        List<String> itemList = new ArrayList<>();
        // Delete needs a logged-in user, meaning a non-zero id, who wrote the item or owns the
        // post. With current user 5, userId 7 and postUserId 5, the menu is delete then report.
        if (UserSession.getUserId() != 0 && userId == UserSession.getUserId() || UserSession.getUserId() != 0 && postUserId == UserSession.getUserId()) {
            itemList.add(getStringById(R.string.cmm_delete));
        }
        // Report is offered for anything not written by the current user; a logged-out user (id 0)
        // sees it for any non-zero author.
        if (userId != UserSession.getUserId()) {
            itemList.add(getStringById(R.string.cmm_report));
        }
        // The same array feeds the dialog and the text lookup in handleMenuItem, so positions line
        // up.
        final String[] itemIds = new String[itemList.size()];
        itemList.toArray(itemIds);

        final ListDialog dialog = new ListDialog(
                context,
                itemIds,
                null);
        dialog.setTitleVisible(false);
        dialog.setCancelText(getStringById(R.string.cmm_cancel));
        // Colours the delete entry; it is matched by text, whether or not delete is in the list.
        dialog.setItemColor(getStringById(R.string.cmm_delete), Color.parseColor("#F86262"));
        dialog.show();
        // The listener is attached after show; items are handled only once it is set.
        dialog.setOnItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleMenuItem(dialog, itemIds, position, fromDetailPage, replyType, bundle);
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (comment != null && !TextUtils.isEmpty(comment.id)) {
            loadReplies(comment.id);
        }
    }

    /**
     * Chooses the action by the item's text rather than its position, because the menu may or may
     * not contain delete.
     */
    private void handleMenuItem(ListDialog dialog, String[] itemIds, int position, boolean fromDetailPage, int replyType, PostReplyBundle bundle) {
        String text = itemIds[position];
        if (getStringById(R.string.cmm_delete).equals(text)) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(context);
            confirmDialog.setMessage(context.getResources().getString(R.string.social_dialog_comment_delete_msg));
            confirmDialog.setPositiveButton(context.getResources().getString(R.string.cmm_confirm),
                    () -> LoginActivity.startLoginWithCallback(getCurrentActivity(), "", () -> {
                        // replyType picks the target: 1 deletes bundle.post, 2 deletes
                        // bundle.comment and 3 deletes bundle.reply. Any other value, or a null
                        // target, sends nothing.
                        if (replyType == 1) {
                            SocialPostEntity post = bundle.post;
                            if (post != null) {
                                protocol.deletePost(post.id, new CommentRemoveCallback(this, bundle, fromDetailPage));
                            }
                        } else if (replyType == 2) {
                            CommentEntity comment = bundle.comment;
                            if (comment != null) {
                                protocol.deleteComment(comment.id, new ReplyRemoveCallback(this, bundle, fromDetailPage, 1));
                            }
                        } else if (replyType == 3) {
                            ReplyEntity reply = bundle.reply;
                            if (reply != null) {
                                protocol.deleteComment(reply.id, new CommentReplyRemoveCallback(this, bundle, fromDetailPage, 1));
                            }
                        }
                    }));
            confirmDialog.setNegativeButton(context.getResources().getString(R.string.cmm_cancel), null);
            confirmDialog.showDialog();
        } else if (getStringById(R.string.cmm_report).equals(text)) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(context);
            confirmDialog.setMessage(context.getResources().getString(R.string.social_dialog_comment_report_msg));
            confirmDialog.setPositiveButton(context.getResources().getString(R.string.cmm_confirm),
                    () -> LoginActivity.startLoginWithCallback(getCurrentActivity(), "", () -> {
                        // Reports the first non-null of post, comment and reply, in that order. A
                        // null id is sent as "".
                        SocialPostEntity post = bundle.post;
                        if (post != null) {
                            String postId = post.id;
                            postId = postId == null ? "" : postId;
                            protocol.reportPost(postId, new CommentDeleteCallback(this));
                        } else {
                            CommentEntity comment = bundle.comment;
                            if (comment != null) {
                                String commentId = comment.id;
                                commentId = commentId == null ? "" : commentId;
                                protocol.reportComment(commentId, new CommentReportCallback(this));
                            } else {
                                ReplyEntity reply = bundle.reply;
                                if (reply != null) {
                                    String replyId = reply.id;
                                    protocol.reportComment(replyId == null ? "" : replyId, new CommentActionCallback(this));
                                }
                            }
                        }
                    }));
            confirmDialog.setNegativeButton(context.getResources().getString(R.string.cmm_cancel), null);
            confirmDialog.showDialog();
        }
        // The list dialog closes on every click; any confirm dialog was shown separately and stays
        // open.
        dialog.dismiss();
    }

    /**
     * Broadcasts a trimmed copy that carries only the id, the count and at most one nearest entry.
     * Type 0 needs bundle.pair.post and type 1 needs bundle.pair.comment to be non-null; any other
     * type posts nothing.
     */
    private void postUpdateEvent(int type, PostReplyBundle bundle, CommentEntity comment, ReplyEntity reply) {
        if (type == 0) {
            SocialPostEntity post = bundle.pair.post;
            String postId = post.id;
            // The count is copied from the bundle unchanged, not incremented for the new entry.
            long replyCount = post.comment_count;

            SocialPostEntity similarPost = new SocialPostEntity();
            similarPost.id = postId;
            similarPost.comment_count = replyCount;
            if (comment != null) {
                similarPost.nearest_comment = new ArrayList<>();
                similarPost.nearest_comment.add(comment);
            }
            // Both branches post under the same event code; only the payload class differs.
            EventBus.getDefault().post(new EventWrapper<>(28702, similarPost));
        } else if (type == 1) {
            CommentEntity commentEntity = bundle.pair.comment;
            String commentId = commentEntity.id;
            long replyCount = commentEntity.reply_count;

            CommentEntity similarComment = new CommentEntity();
            similarComment.id = commentId;
            similarComment.reply_count = replyCount;
            if (reply != null) {
                similarComment.nearest_reply = new ArrayList<>();
                similarComment.nearest_reply.add(reply);
            }
            EventBus.getDefault().post(new EventWrapper<>(28702, similarComment));
        }
    }

    /**
     * Sends a delete update only when fromDetailPage is false. Type 0 marks deleteCommentId on a
     * post copy, and type 1 marks deleteReplyId on a comment copy.
     */
    void postDeleteEvent(int type, boolean fromDetailPage, PostReplyBundle bundle, String commentId, String replyId) {
        if (type == 0 && !fromDetailPage) {
            SocialPostEntity post = bundle.pair.post;
            String postId = post.id;
            long replyCount = post.comment_count;

            SocialPostEntity similarPost = new SocialPostEntity();
            similarPost.id = postId;
            similarPost.comment_count = replyCount;
            similarPost.deleteCommentId = commentId;
            EventBus.getDefault().post(new EventWrapper<>(28703, similarPost));
        } else if (type == 1 && !fromDetailPage) {
            CommentEntity commentEntity = bundle.pair.comment;
            String commentId2 = commentEntity.id;
            long replyCount = commentEntity.reply_count;

            CommentEntity similarComment = new CommentEntity();
            similarComment.id = commentId2;
            similarComment.reply_count = replyCount;
            similarComment.deleteReplyId = replyId;
            EventBus.getDefault().post(new EventWrapper<>(28703, similarComment));
        }
    }

    @Override
    public void onVoteSubmit(String postId, String itemId, List<String> selected) {

    }

    /**
     * page is reset before the requests, so loadReplies captures 1. For example, a page-3 response
     * still in flight then compares 3 against 1 and is dropped. Without a loaded comment only the
     * counter is reset.
     */
    @Override
    public void onRefresh() {
        page = 1;
        if (comment != null && !TextUtils.isEmpty(comment.id)) {
            String commentId = comment.id;
            protocol.fetchCommentDetail(commentId, new CommentFetchCallback(this));
            loadReplies(commentId);
        }
    }

    /**
     * Replies directly to the comment in the bundle, with no addressee prefix.
     */
    @Override
    public void onCommentSelected(PostReplyBundle bundle) {
        String replyText = context.getResources().getString(R.string.social_send_comment);
        CommentInputDialog dialog = new CommentInputDialog(context, replyText, new CommentInputDialog.OnCommentSubmitListener() {
            @Override
            public void onCommentSubmit(final String content) {
                if (bundle == null || bundle.comment == null) {
                    return;
                }

                // The user id 0 marks this as addressed to no particular user, unlike onPostClick.
                protocol.addComment(content, bundle.comment.id, "comment", 0, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity entity) {
                        if (!isCreated()) {
                            return;
                        }

                        if (entity.code == 100) {
                            AppUtils.showToastResource(context, R.string.social_comment_has_delete, context.getApplicationContext());
                        } else {
                            ToastUtils.showToast(context.getApplicationContext(), entity.message);
                        }
                    }

                    @Override
                    public void onResult(ResultEntity entity) {
                        if (!isCreated()) {
                            return;
                        }

                        CommentResultEntity result = CommonUtils.fromJsonWithAppGson(entity.getBody(), CommentResultEntity.class);
                        ReplyEntity reply = new ReplyEntity();
                        reply.id = result.new_comment_id;
                        reply.content = result.show_content;
                        reply.user_id = UserSession.getUserId();
                        reply.create_time_str = result.create_time_str;
                        reply.create_time_mills = result.create_time_mills;
                        reply.user_nickname = UserSession.getLoginName();
                        reply.user_grade = UserSession.getLevel();
                        reply.user_avatar_url = UserSession.getAvatar();

                        commentView.addReply(reply);

                        CommentEntity comment = commentView.getComment();
                        if (comment != null) {
                            // This local bundle shadows the method parameter; only the comment
                            // from the view is carried in the event.
                            PostReplyBundle bundle = new PostReplyBundle();
                            bundle.pair.comment = comment;
                            postUpdateEvent(1, bundle, null, reply);
                        }
                    }
                });
            }
        });
        dialog.setInitialText("");
        dialog.show();
    }
}
