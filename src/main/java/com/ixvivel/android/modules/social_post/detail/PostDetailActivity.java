/*
 * Shows one social post with its paged comments and sends the user's actions on them to the
 * server. onCreate reads POST_ID, and loadPost then asks for the post and the first comment page
 * in parallel. PostDetailLoadCallback stores the parsed post in socialPost, and onRefresh and
 * onLoadMore do nothing until it is set. FirstLayerCommentView calls back into this class for
 * clicks, likes, reply menus, new comments and votes. Likes, deletes and reports wait for a login
 * check first, and a new comment is also posted on the EventBus.
 */
package com.ixvivel.android.modules.social_post.detail;

import android.content.DialogInterface;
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
import com.pribevel.base.views.dialog.listener.OnItemClickListener;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.CommentList;
import com.ixvivel.android.modules.social_post.entity.CommentResultEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.ixvivel.android.modules.social_post.view.CommentInputDialog;
import com.ixvivel.android.modules.social_post.view.FirstLayerCommentView;
import com.ixvivel.android.modules.social_post.view.SocialPostCallback;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostDetailActivity extends BaseActivity implements SocialPostCallback<CommentEntity> {

    /**
     * mTitleBar and mContainer are assigned by PostDetailActivity_ViewBinding.
     */
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rl_post_container)
    FrameLayout mContainer;

    /**
     * Created in onCreate and filled by both the post and the comment callbacks.
     * PostDetailLoadCallback reads it directly.
     */
    FirstLayerCommentView commentView;
    /**
     * Null until PostDetailLoadCallback parses the post. It stays null if parsing fails, and then
     * refresh and load more send nothing.
     */
    SocialPostEntity socialPost;
    /**
     * Next comment page to request, starting at 1. It moves on only after a page is parsed and
     * shown, and onRefresh sets it back to 1.
     */
    private int page = 1;
    /** Goes up on every refresh, so comment replies requested before it can be told apart. */
    private int commentGeneration;

    /**
     * A single protocol instance issues every request made by this screen.
     */
    private SocialPostProtocol protocol = new SocialPostProtocol();

    @Override
    public int getLayoutId() {
        return R.layout.nn_post_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode lookup is guarded, so a failure there keeps the default status bar
        // instead of stopping onCreate.
        try {
            boolean isNightMode = NightModeManager.getInstance().isNightMode();
            if (!isNightMode) {
                disableStatusBarDarkText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comment view is built and attached before the intent is checked. Passing -1 for both
        // sizes makes it fill mContainer.
        commentView = new FirstLayerCommentView(getCurrentActivity());
        commentView.setVoteEnabled(false);
        commentView.setNightMode(NightModeManager.getInstance().isNightMode());
        commentView.setCommentActionListener(this);
        mContainer.addView(commentView, -1, -1);
        Intent intent = getIntent();
        // Without an intent or a non-empty POST_ID there is nothing to show, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        String postId = intent.getStringExtra("POST_ID");
        if (!TextUtils.isEmpty(postId)) {
            loadPost(postId);
        } else {
            finish();
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_ffffff_2e3033;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    private void loadComments(String postId) {
        if (TextUtils.isEmpty(postId)) {
            return;
        }

        // Pages hold 10 comments. A reply to a request sent before the latest refresh is dropped,
        // so it cannot replace or extend the refreshed list.
        final int generation = commentGeneration;
        // Example: after a refresh page is 1, so the reply replaces the list and page becomes 2.
        // The next onLoadMore then asks for page 2 and appends it.
        protocol.fetchComments(postId, page, 10, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (!isAlive() || generation != commentGeneration) return;
                // The toast shows the failed text followed by the code in brackets, for example
                // "(500)", and the view is told that the refresh failed.
                ToastUtils.showToast(context.getApplicationContext(), context.getResources().getString(R.string.cmm_failed) + "(" + failEntity.code + ")");
                commentView.onRefreshError();
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (!isAlive() || generation != commentGeneration) return;
                CommentList commentList = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), CommentList.class);
                // A body that does not parse leaves page unchanged, so the same page is requested
                // again next time.
                if (commentList != null && commentView != null) {
                    if (page == 1) {
                        commentView.setComments(commentList);
                    } else {
                        commentView.appendComments(commentList);
                    }
                    page++;
                }
            }
        });
    }

    /**
     * The post and its comments are requested at the same time, so either reply may arrive first.
     */
    private void loadPost(String postId) {
        protocol.fetchPostDetail(postId, new PostDetailLoadCallback(this));
        loadComments(postId);
    }

    /**
     * Opens CommentDetailActivity for the tapped comment, passing only its id as COMMENT_ID.
     */
    @Override
    public void onPostClick(CommentEntity commentEntity) {
        if (commentEntity == null) {
            return;
        }
        Intent i = new Intent(getCurrentActivity(), CommentDetailActivity.class);
        i.putExtra("COMMENT_ID", commentEntity.id);
        startActivity(i);
    }

    /**
     * The request runs only after the login check succeeds. type 1 marks a post and any other type
     * marks a comment. isLike is sent as 1 or 0 with no callback, so the result is never shown.
     */
    @Override
    public void onLikeChanged(final boolean isLike, final int type, final String targetId) {
        LoginActivity.startLoginWithCallback(getCurrentActivity(), "", () -> {
            String targetType = type == 1 ? "post" : "comment";
            if (protocol != null) {
                protocol.toggleLike(isLike ? 1 : 0, targetType, targetId, null);
            }
        });
    }

    /**
     * Builds a menu of Delete and Report for the chosen item and passes the picked entry to
     * onActionSelected.
     */
    @Override
    public void onReply(int position, final boolean isReplyList, int itemType, int targetType, final PostReplyBundle data) {
        List<String> dataList = new ArrayList<>();

        // getUserId is static, so the null casts only name the class. Delete is listed when the
        // signed-in id is non-zero and equals either itemType or position. Report is listed
        // whenever itemType differs from that id, so both entries can appear, or neither.
        if (((UserSession) null).getUserId() != 0 && itemType == ((UserSession) null).getUserId()
                || (((UserSession) null).getUserId() != 0 && position == ((UserSession) null).getUserId())) {
            dataList.add(getStringById(R.string.cmm_delete));
        }
        if (itemType != ((UserSession) null).getUserId()) {
            dataList.add(getStringById(R.string.cmm_report));
        }

        final String[] items = new String[dataList.size()];
        dataList.toArray(items);
        // Entries are matched back by their text, so the same getStringById strings must be used
        // here and in onActionSelected.
        final ListDialog dialog = new ListDialog(context, items, null);
        dialog.setTitleVisible(false);
        dialog.setCancelText(getStringById(R.string.cmm_cancel));
        dialog.setItemColor(getStringById(R.string.cmm_delete), Color.parseColor("#F86262"));
        dialog.show();
        // The listener is attached after show, and the position it receives indexes items.
        dialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                PostDetailActivity.this.onActionSelected(dialog, items, position, isReplyList, targetType, data);
            }
        });
    }

    /**
     * Asks for the next page only once the post is known. Before that the request is dropped.
     */
    @Override
    public void onLoadMore() {
        if (socialPost != null && !TextUtils.isEmpty(socialPost.id)) {
            loadComments(socialPost.id);
        }
    }

    /**
     * Acts on the entry picked in the reply menu. Delete and Report each open a confirm dialog,
     * and the chosen action runs only after both the confirm and the login check. The menu itself
     * is dismissed at once either way.
     */
    private void onActionSelected(ListDialog dialog,
                                  String[] items,
                                  int position,
                                  final boolean isReplyList,
                                  final int targetType,
                                  final PostReplyBundle data) {
        String selectedItem = items[position];
        if (getStringById(R.string.cmm_delete).equals(selectedItem)) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(context);
            confirmDialog.setMessage(context.getResources().getString(R.string.social_dialog_comment_delete_msg));
            confirmDialog.setConfirmButton(context.getResources().getString(R.string.cmm_confirm), () -> {
                LoginActivity.startLoginWithCallback(getCurrentActivity(), "", () -> {
                    // targetType picks the entity: 1 deletes data.post, 2 deletes data.comment and
                    // 3 deletes data.reply. The last two both use deleteComment, with different
                    // callbacks. Any other value, or a null entity, sends nothing.
                    switch (targetType) {
                        case 1: {
                            SocialPostEntity postEntity = data.post;
                            if (postEntity != null) {
                                protocol.deletePost(postEntity.id, new PostDeleteCallback(PostDetailActivity.this, data, isReplyList));
                            }
                        }
                        break;
                        case 2: {
                            CommentEntity commentEntity = data.comment;
                            if (commentEntity != null) {
                                protocol.deleteComment(commentEntity.id, new PostDeleteRefreshCallback(PostDetailActivity.this, data, isReplyList, 0));
                            }
                        }
                        break;
                        case 3: {
                            ReplyEntity replyEntity = data.reply;
                            if (replyEntity != null) {
                                protocol.deleteComment(replyEntity.id, new PostDeleteRefreshAltCallback(PostDetailActivity.this, data, isReplyList, 0));
                            }
                        }
                        break;
                    }
                });
            });
            confirmDialog.setCancelButton(context.getResources().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            confirmDialog.showDialog();
        } else if (getStringById(R.string.cmm_report).equals(selectedItem)) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(context);
            confirmDialog.setMessage(context.getResources().getString(R.string.social_dialog_comment_report_msg));
            confirmDialog.setConfirmButton(context.getResources().getString(R.string.cmm_confirm), () -> {
                LoginActivity.startLoginWithCallback(getCurrentActivity(), "", () -> {
                    // Report checks post, comment and reply in that order and uses the first
                    // non-null one. A null id is sent as an empty string.
                    if (data.post != null) {
                        String postId = data.post.id;
                        if (postId == null) postId = "";
                        protocol.reportPost(postId, new PostActionToastCallback(PostDetailActivity.this));
                    } else if (data.comment != null) {
                        String commentId = data.comment.id;
                        if (commentId == null) commentId = "";
                        protocol.reportComment(commentId, new PostFollowToastCallback(PostDetailActivity.this));
                    } else if (data.reply != null) {
                        String replyId = data.reply.id;
                        if (replyId == null) replyId = "";
                        protocol.reportComment(replyId, new PostLikeToastCallback(PostDetailActivity.this));
                    }
                });
            });
            confirmDialog.setCancelButton(context.getResources().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            confirmDialog.showDialog();
        }

        // This runs right after a confirm dialog is shown, not after it is answered.
        dialog.dismiss();
    }

    /**
     * type 0 needs target.pair.post and type 1 needs target.pair.comment to be non-null. Any other
     * type posts nothing. The event carries a new entity holding only the id, the count and the
     * newest item, not the original object.
     */
    private void notifyCommentAdded(int type, PostReplyBundle target, CommentEntity comment, ReplyEntity reply) {
        // The counts are copied from target unchanged; this method does not add one for the new
        // item.
        if (type == 0) {
            String postId = target.pair.post.id;
            long commentCount = target.pair.post.comment_count;
            SocialPostEntity e = new SocialPostEntity();
            e.id = postId;
            e.comment_count = commentCount;
            if (comment != null) {
                e.nearest_comment = new ArrayList<>();
                e.nearest_comment.add(comment);
            }
            // Both branches use event code 28702 and differ only in the entity class they post.
            EventBus.getDefault().post(new EventWrapper<>(28702, e));
        } else if (type == 1) {
            CommentEntity parent = target.pair.comment;
            String commentId = parent.id;
            long replyCount = parent.reply_count;
            CommentEntity e = new CommentEntity();
            e.id = commentId;
            e.reply_count = replyCount;
            if (reply != null) {
                e.nearest_reply = new ArrayList<>();
                e.nearest_reply.add(reply);
            }
            EventBus.getDefault().post(new EventWrapper<>(28702, e));
        }
    }

    /**
     * Nothing is posted when isReplyList is true. type 0 needs target.pair.post and type 1 needs
     * target.pair.comment.
     */
    void notifyCommentDeleted(int type, boolean isReplyList, PostReplyBundle target, String deleteCommentId, String deleteReplyId) {
        // Unlike notifyCommentAdded, the event carries only the deleted id next to the parent id
        // and the current count, not a removed entity.
        if (type == 0) {
            if (!isReplyList) {
                String postId = target.pair.post.id;
                long commentCount = target.pair.post.comment_count;
                SocialPostEntity e = new SocialPostEntity();
                e.id = postId;
                e.comment_count = commentCount;
                e.deleteCommentId = deleteCommentId;
                EventBus.getDefault().post(new EventWrapper<>(28703, e));
            }
        } else if (type == 1) {
            if (!isReplyList) {
                CommentEntity parent = target.pair.comment;
                String commentId = parent.id;
                long replyCount = parent.reply_count;
                CommentEntity e = new CommentEntity();
                e.id = commentId;
                e.reply_count = replyCount;
                e.deleteReplyId = deleteReplyId;
                EventBus.getDefault().post(new EventWrapper<>(28703, e));
            }
        }
    }

    /**
     * Resets paging and raises commentGeneration even when the post is not loaded yet, so any
     * pending comment reply is discarded. The post and page 1 are then requested again only if
     * socialPost has an id.
     */
    @Override
    public void onRefresh() {
        page = 1;
        commentGeneration++;
        if (socialPost != null && !TextUtils.isEmpty(socialPost.id)) {
            final String postId = socialPost.id;
            protocol.fetchPostDetail(postId, new PostDetailLoadCallback(this));
            loadComments(postId);
        }
    }

    /**
     * Opens an input dialog for a new top-level comment. Submitting sends the text only when
     * commentData carries a post; otherwise the text is dropped.
     */
    @Override
    public void onCommentSelected(PostReplyBundle commentData) {
        String hint = context.getResources().getString(R.string.social_send_comment);
        CommentInputDialog dialog = new CommentInputDialog(context, hint, new CommentInputDialog.OnCommentSubmitListener() {
            @Override
            public void onCommentSubmit(String comment) {
                if (commentData != null && commentData.post != null) {
                    protocol.addComment(comment, commentData.post.id, "post", 0, new RequestCallback() {
                        @Override
                        public void onFail(FailEntity failEntity) {
                            if (!isAlive()) return;
                            // Code 100 here shows the post-deleted text, not the comment-deleted
                            // text that the comment callbacks use.
                            if (failEntity.code == 100) {
                                AppUtils.showToastResource(context, R.string.social_post_has_delete, context.getApplicationContext());
                            } else {
                                ToastUtils.showToast(context.getApplicationContext(), failEntity.message);
                            }
                        }

                        @Override
                        public void onResult(ResultEntity resultEntity) {
                            if (!isAlive()) return;
                            // The new comment is built locally from the response's id, content and
                            // times plus the signed-in user's name, level and avatar, so it
                            // appears without reloading the list.
                            CommentResultEntity entity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), CommentResultEntity.class);
                            CommentEntity commentEntity = new CommentEntity();
                            commentEntity.id = entity.new_comment_id;
                            commentEntity.content = entity.show_content;
                            commentEntity.user_id = UserSession.getUserId();
                            commentEntity.create_time_str = entity.create_time_str;
                            commentEntity.create_time_mills = entity.create_time_mills;
                            commentEntity.user_nickname = UserSession.getLoginName();
                            commentEntity.user_grade = UserSession.getLevel();
                            commentEntity.user_avatar_url = UserSession.getAvatar();
                            commentView.addComment(commentEntity);
                            // The event uses the post held by the view, not socialPost. When the
                            // view has no post, no event is posted.
                            SocialPostEntity postEntity = commentView.getSocialPost();
                            if (postEntity != null) {
                                PostReplyBundle b = new PostReplyBundle();
                                // Only pair.post is filled, which is all that type 0 of
                                // notifyCommentAdded reads.
                                b.pair.post = postEntity;
                                notifyCommentAdded(0, b, commentEntity, null);
                            }
                        }
                    });
                }
            }
        });
        // The input starts empty each time the dialog opens.
        dialog.setInitialText("");
        dialog.show();
    }

    /**
     * Sends the picked vote options. A parsed reply replaces the post in the view, and a failure
     * shows its message as a long toast.
     */
    @Override
    public void onVoteSubmit(String postId, String optionIds, List<String> extra) {
        protocol.updateVote(postId, optionIds, extra, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (!isAlive()) return;
                showLongToast(failEntity.message);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (!isAlive()) return;
                // A body that does not parse leaves the shown post as it was.
                SocialPostEntity entity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), SocialPostEntity.class);
                if (entity != null) {
                    commentView.updatePost(entity);
                }
            }
        });
    }
}
