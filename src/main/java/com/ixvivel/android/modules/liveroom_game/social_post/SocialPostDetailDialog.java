/*
 * Shows a post's detail as an overlay view added to a CoordinatorLayout supplied by the host, with
 * two layers: the first holds the post and its comment list, and the second holds one comment and
 * its replies. layerState tracks which layer is visible, and handleBack either returns from the
 * second layer or starts the slide-out dismiss. show must run first, because it inflates the
 * views, resets the paging and layer state, and starts the post and comment requests. The callback
 * classes in this package then write their results into the package-visible fields here. Delete,
 * report and like actions go through SocialPostProtocol, and deletions and count changes are
 * posted on the default EventBus as EventWrapper events carrying the bundle or a small copy of the
 * affected post or comment.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.list.ListDialog;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.modules.social_post.entity.ReplyList;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.ixvivel.android.modules.social_post.view.FirstLayerCommentView;
import com.ixvivel.android.modules.social_post.view.SecondLayerCommentView;

import app.util.common.AppUtils;
import app.util.CommonUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SocialPostDetailDialog {
    String postId;
    final Context context;
    FirstLayerCommentView firstLayerView;
    SecondLayerCommentView secondLayerView;
    /**
     * 0 while the first layer (post and comments) is shown and 1 while the second layer (one
     * comment and its replies) is shown; any other value makes handleBack do nothing.
     */
    private int layerState = 0;
    // true while the dismiss animation is running
    private boolean isDismissing;
    private final CoordinatorLayout rootLayout;
    private ImageView backButton;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Next page to request for comments and replies. Both start at 1 and are reset by show
     * (replyPage also by showCommentDetail), and they advance only in the onResult of their list
     * requests.
     */
    int commentPage = 1;
    int replyPage = 1;
    private View dialogView;
    private View animView;
    SocialPostProtocol protocol = new SocialPostProtocol();
    /**
     * Set from the argument of show, then replaced by PostDetailCallback with the fetched post,
     * which is null if the body does not parse.
     */
    SocialPostEntity socialPost = null;
    /**
     * The comment whose replies the second layer shows; set by showCommentDetail, refreshed by
     * CommentDetailCallback and cleared by show.
     */
    CommentEntity selectedComment;

    /**
     * rootView must be a CoordinatorLayout or this cast throws ClassCastException; a null rootView
     * is kept and makes show return at once.
     */
    public SocialPostDetailDialog(Context context, View rootView) {
        this.context = context;
        this.rootLayout = (CoordinatorLayout) rootView;
    }

    // Whether the hosting activity is still alive
    static boolean isCreated(Context context) {
        // Any Context that is not an Activity, such as an application context, counts as not
        // alive, so every callback guarded by this check would then do nothing.
        return context instanceof BaseActivity ? ((BaseActivity) context).isActivityAlive()
                : context instanceof Activity ? !((Activity) context).isDestroyed() : false;
    }

    /**
     * Requests page commentPage of the comments for the postId field, 10 per page;
     * CommentListCallback advances the page, so calling this again fetches the next one.
     */
    void loadPostComments() {
        protocol.fetchComments(postId, commentPage, 10, new CommentListCallback(this));
    }

    /**
     * At the first layer this starts dismiss. At the second layer it swaps back to the first, but
     * only when both layer views exist, since show creates them.
     */
    public void handleBack() {
        if (layerState == 0) {
            dismiss();
        } else if (layerState == 1) {
            if (firstLayerView != null && secondLayerView != null) {
                layerState = 0;
                firstLayerView.setVisibility(View.VISIBLE);
                secondLayerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * PostDetailCallback stores the fetched post in socialPost and rebinds the first layer with
     * it.
     */
    void loadPostDetail(String postId) {
        protocol.fetchPostDetail(postId, new PostDetailCallback(this));
    }

    /**
     * type selects what is deleted: 1 the bundle's post, 2 its comment, 3 its reply; if that
     * member is null or type is any other value, no request is sent. Replies go through the same
     * deleteComment call as comments, using the reply id. layer only picks the failure text and
     * the notifyDeleted event, and shouldClose makes a successful delete call handleBack.
     */
    final void deleteContent(int layer, boolean shouldClose, int type, final PostReplyBundle bundle) {
        switch (type) {
            case 1: {
                final SocialPostEntity post = bundle.post;
                if (post == null)
                    break;
                protocol.deletePost(post.id, new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        if (!isCreated(context)) {
                            return;
                        }

                        ToastUtils.show(context.getApplicationContext(), context.getResources().getString(R.string.cmm_success));
                        // Every successful delete posts event 28704 with the whole bundle before
                        // any closing.
                        EventBus.getDefault().post(new EventWrapper<>(28704, bundle));
                        // With shouldClose, handleBack leaves the second layer, or dismisses the
                        // dialog when the first layer is showing.
                        if (shouldClose) {
                            handleBack();
                        }
                    }

                    @Override
                    public void onFail(FailEntity entity) {
                        if (!isCreated(context)) {
                            return;
                        }

                        // Code 100 shows the already-deleted text for a post when layer is 0 and
                        // the one for a comment otherwise; other codes show the server message.
                        if (entity.code == 100) {
                            ToastUtils.show(context.getApplicationContext(), context.getResources().getString(layer == 0 ? R.string.social_post_has_delete : R.string.social_comment_has_delete));
                        } else {
                            ToastUtils.show(context.getApplicationContext(), entity.message);
                        }
                    }
                });
                break;
            }
            case 2: {
                final CommentEntity comment = bundle.comment;
                if (comment == null)
                    break;
                protocol.deleteComment(comment.id, new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        if (!isCreated(context)) {
                            return;
                        }

                        ToastUtils.show(context.getApplicationContext(), context.getResources().getString(R.string.cmm_success));
                        EventBus.getDefault().post(new EventWrapper<>(28704, bundle));
                        if (shouldClose) {
                            handleBack();
                        }

                        // notifyDeleted posts only when shouldClose is false. For example, at
                        // layer 0 with comment c1 deleted, it sends the post id and comment_count
                        // copied from bundle.pair, with deleteCommentId set to c1.
                        notifyDeleted(layer, shouldClose, bundle, bundle.comment.id, null);
                    }

                    @Override
                    public void onFail(FailEntity entity) {
                        if (!isCreated(context)) {
                            return;
                        }

                        if (entity.code == 100) {
                            ToastUtils.show(context.getApplicationContext(), context.getResources().getString(layer == 0 ? R.string.social_post_has_delete : R.string.social_comment_has_delete));
                        } else {
                            ToastUtils.show(context.getApplicationContext(), entity.message);
                        }
                    }
                });
                break;
            }
            case 3: {
                final ReplyEntity reply = bundle.reply;
                if (reply == null)
                    break;
                protocol.deleteComment(reply.id, new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        if (!isCreated(context)) {
                            return;
                        }

                        ToastUtils.show(context.getApplicationContext(), context.getResources().getString(R.string.cmm_success));
                        EventBus.getDefault().post(new EventWrapper<>(28704, bundle));
                        if (shouldClose) {
                            handleBack();
                        }

                        // At layer 1 the reply id goes into deleteReplyId; at layer 0 the event
                        // carries a null deleteCommentId.
                        notifyDeleted(layer, shouldClose, bundle, null, bundle.reply.id);
                    }

                    @Override
                    public void onFail(FailEntity entity) {
                        if (!isCreated(context)) {
                            return;
                        }

                        if (entity.code == 100) {
                            ToastUtils.show(context.getApplicationContext(), context.getResources().getString(layer == 0 ? R.string.social_post_has_delete : R.string.social_comment_has_delete));
                        } else {
                            ToastUtils.show(context.getApplicationContext(), entity.message);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }


    }

    /**
     * Called with a null DialogInterface once the slide-out animation ends; a later call replaces
     * the listener.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    SocialPostDelegate.SocialPostCallback delegateListener;

    /**
     * height sets the height of the animated container. Does nothing without a root layout or
     * while the overlay is visible. Otherwise it rebuilds the whole view tree, so views and state
     * from an earlier showing are dropped.
     */
    public void show(int height, String postId, SocialPostEntity post) {
        if (rootLayout == null)
            return;

        if (isShowing())
            return;

        // A view from an earlier show is still attached, because dismiss only hides it, so it is
        // removed first to keep a single copy in the root layout.
        if (null != dialogView) {
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            parent.removeView(dialogView);
        }
        this.postId = postId;

        // Inflated without a parent and then added, so the root layout gives it default layout
        // params.
        dialogView = LayoutInflater.from(context).inflate(R.layout.nn_liveroom_post_detail_dialog, null);
        rootLayout.addView(dialogView);
        dialogView.setVisibility(View.VISIBLE);
        animView = dialogView.findViewById(R.id.v_dialog_anim);

        // v_dialog_anim's parent in this layout must be a RelativeLayout, or the cast fails.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animView.getLayoutParams();
        lp.height = height;
        animView.setLayoutParams(lp);

        firstLayerView = dialogView.findViewById(R.id.dialog_social_first_layer);
        firstLayerView.setVoteEnabled(true);
        // Both layers take the night mode setting current at the time show runs.
        firstLayerView.setNightMode(NightModeManager.getInstance().isNightMode());

        secondLayerView = dialogView.findViewById(R.id.dialog_social_second_layer);
        secondLayerView.onVisibilityChanged(true);
        secondLayerView.setNightMode(NightModeManager.getInstance().isNightMode());

        backButton = dialogView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new BackClickListener(this));

        // Resets layer, selection and both page counters, so a reused dialog starts on the first
        // layer at page 1.
        layerState = 0;
        selectedComment = null;
        socialPost = post;
        commentPage = 1;
        replyPage = 1;

        firstLayerView.setCommentActionListener(new PostCommentListener(this));
        secondLayerView.setActionListener(new ReplyListener(this));

        // Without a post id nothing is bound or fetched. The given post is shown at once and then
        // refreshed by the detail request, while comment pages use the postId argument stored
        // above.
        if (post != null && !TextUtils.isEmpty(post.id)) {
            firstLayerView.bindPost(post);
            loadPostDetail(post.id);
            loadPostComments();
        }

        // dismiss later plays nn_social_right_out on this same view.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.nn_social_right_in);
        animView.startAnimation(anim);
    }

    /**
     * Reports the first non-null of the bundle's post, comment or reply, checked in that order; a
     * null id is sent as an empty string. A success toast appears only when the result says
     * success. On failure code 100, layer 1 shows the post-deleted text and any other layer the
     * comment-deleted text.
     */
    final void reportItem(final int layer, final PostReplyBundle bundle) {
        if (bundle.post != null) {
            protocol.reportPost(null == bundle.post.id ? "" : bundle.post.id, new RequestCallback() {

                @Override
                public void onResult(ResultEntity result) {
                    if (!isCreated(context)) {
                        return;
                    }
                    if (result.isSuccess()) {
                        AppUtils.showToastResource(context, R.string.cmm_success, context.getApplicationContext());
                    }
                }

                @Override
                public void onFail(FailEntity entity) {
                    if (!isCreated(context)) {
                        return;
                    }

                    if (entity.code == 100) {
                        ToastUtils.show(context.getApplicationContext(), context.getResources().getString(layer == 1 ? R.string.social_post_has_delete : R.string.social_comment_has_delete));
                    } else {
                        ToastUtils.show(context.getApplicationContext(), entity.message);
                    }
                }
            });
        } else if (null != bundle.comment) {
            protocol.reportComment(null == bundle.comment.id ? "" : bundle.comment.id, new RequestCallback() {
                @Override
                public void onResult(ResultEntity result) {
                    if (!isCreated(context)) {
                        return;
                    }

                    if (result.isSuccess()) {
                        AppUtils.showToastResource(context, R.string.cmm_success, context.getApplicationContext());
                    }
                }

                @Override
                public void onFail(FailEntity entity) {
                    if (!isCreated(context)) {
                        return;
                    }

                    if (entity.code == 100) {
                        ToastUtils.show(context.getApplicationContext(), context.getResources().getString(layer == 1 ? R.string.social_post_has_delete : R.string.social_comment_has_delete));
                    } else {
                        ToastUtils.show(context.getApplicationContext(), entity.message);
                    }
                }
            });
        } else if (null != bundle.reply) {
            // Replies are reported through reportComment as well, using the reply id.
            protocol.reportComment(null == bundle.reply.id ? "" : bundle.reply.id, new RequestCallback() {
                @Override
                public void onResult(ResultEntity result) {
                    if (result.isSuccess()) {
                        AppUtils.showToastResource(context, R.string.cmm_success, context.getApplicationContext());
                    }
                }

                @Override
                public void onFail(FailEntity entity) {
                    if (!isCreated(context)) {
                        return;
                    }

                    if (entity.code == 100) {
                        ToastUtils.show(context.getApplicationContext(), context.getResources().getString(layer == 1 ? R.string.social_post_has_delete : R.string.social_comment_has_delete));
                    } else {
                        ToastUtils.show(context.getApplicationContext(), entity.message);
                    }
                }
            });
        }
    }

    /**
     * isShown is true only while the view and every ancestor are visible and attached to a window,
     * so after dismiss hides the view this returns false even though the view stays attached.
     */
    public boolean isShowing() {
        return dialogView != null && dialogView.isShown();
    }

    /**
     * which must be a valid index into contents. The chosen text is matched against the localized
     * delete and report strings. Each match asks for confirmation and then runs
     * LoginActivity.startLoginWithCallback with a task built from the arguments. Any other text
     * does nothing except close the list dialog, which happens in every case.
     */
    final void handleMenuChoice(int layer, final ListDialog dialog, String[] contents, int which, boolean isComment, final int needDelete, final PostReplyBundle data) {
        String content = contents[which];

        if (context.getResources().getString(R.string.cmm_delete).equals(content)) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(context);
            confirmDialog.setMessage(context.getResources().getString(R.string.social_dialog_comment_delete_msg));
            confirmDialog.setConfirmButton(context.getResources().getString(R.string.cmm_confirm), () -> LoginActivity.startLoginWithCallback(context, "", new ShowMenuTask(SocialPostDetailDialog.this, layer, isComment, needDelete, data)));
            confirmDialog.setCancelButton(context.getResources().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            confirmDialog.show();
        } else if (context.getResources().getString(R.string.cmm_report).equals(content)) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(context);
            confirmDialog.setMessage(context.getResources().getString(R.string.social_dialog_comment_report_msg));
            confirmDialog.setConfirmButton(context.getResources().getString(R.string.cmm_confirm), () -> LoginActivity.startLoginWithCallback(context, "", new LoadCommentsTask(SocialPostDetailDialog.this, needDelete, data)));
            confirmDialog.setCancelButton(context.getResources().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            confirmDialog.show();
        }
        dialog.dismiss();
    }

    /**
     * Posts event 28702 with a minimal copy of the parent: at layer 0 the post from bundle.pair
     * with its comment_count, at layer 1 the comment with its reply_count. Counts are copied from
     * the bundle unchanged, and the new item goes into a one-item nearest list only when given.
     * For example, layer 0 with post p1, comment_count 5 and new comment c sends id p1, count 5
     * and nearest_comment [c]. bundle.pair and the matching entity must not be null, and other
     * layers post nothing.
     */
    final void notifyCountAdded(int layer, PostReplyBundle bundle, CommentEntity returnData, ReplyEntity replyReturnData) {
        if (layer == 0) {
            SocialPostEntity entity = bundle.pair.post;
            String postId = entity.id;
            long commentCount = entity.comment_count;
            SocialPostEntity result = new SocialPostEntity();
            result.id = postId;
            result.comment_count = commentCount;
            if (returnData != null) {
                result.nearest_comment = new ArrayList<>();
                result.nearest_comment.add(returnData);
            }
            EventBus.getDefault().post(new EventWrapper<>(28702, result));
        } else if (layer == 1) {
            CommentEntity entity = bundle.pair.comment;
            String commentId = entity.id;
            long replyCount = entity.reply_count;
            CommentEntity result = new CommentEntity();
            result.id = commentId;
            result.reply_count = replyCount;
            if (replyReturnData != null) {
                result.nearest_reply = new ArrayList<>();
                result.nearest_reply.add(replyReturnData);
            }
            EventBus.getDefault().post(new EventWrapper<>(28702, result));
        }
    }

    /**
     * Posts event 28703 only when isDelete is false and layer is 0 or 1. It sends a copy of the
     * post with comment_count and deleteCommentId, or of the comment with reply_count and
     * deleteReplyId, with the count taken from the bundle as it stands.
     */
    private void notifyDeleted(int layer, boolean isDelete, PostReplyBundle bundle, String commentId, String commentId1) {
        if (layer == 0 && !isDelete) {
            SocialPostEntity entity = bundle.pair.post;
            String postId = entity.id;
            long commentCount = entity.comment_count;
            SocialPostEntity result = new SocialPostEntity();
            result.id = postId;
            result.comment_count = commentCount;
            result.deleteCommentId = commentId;
            EventBus.getDefault().post(new EventWrapper<>(28703, result));
        } else if (layer == 1 && !isDelete) {
            CommentEntity entity = bundle.pair.comment;
            String commentId2 = entity.id;
            long replyCount = entity.reply_count;
            CommentEntity result = new CommentEntity();
            result.id = commentId2;
            result.reply_count = replyCount;
            result.deleteReplyId = commentId1;
            EventBus.getDefault().post(new EventWrapper<>(28703, result));
        }
    }

    // layer 1 is sent as a post, any other layer as a comment
    void sendLike(boolean isLike, int layer, String id) {
        // isLike is sent as 1 or 0; the null callback means the outcome is never reported back
        // here.
        String type = layer == 1 ? "post" : "comment";
        SocialPostProtocol protocol = this.protocol;
        if (protocol != null) {
            protocol.toggleLike(isLike ? 1 : 0, type, id, null);
        }
    }

    /**
     * The dialog stays as it is under the comment input.
     */
    void onCommentInputShown() {
    }

    /**
     * Empties the reply list while it shows the replies of commentId.
     */
    void clearReplies(String commentId) {
        // commentId must not be null, since equals is called on it. Nothing happens unless the
        // second layer exists and selectedComment has the same id.
        if (secondLayerView != null && selectedComment != null && commentId.equals(selectedComment.id)) {
            secondLayerView.setReplyList(new ReplyList());
        }
    }

    /**
     * Needs the layer views that show creates. It switches to the second layer and shows the
     * passed comment at once. It then starts two requests together: the comment detail, which
     * replaces selectedComment when it arrives, and the first page of replies.
     */
    void showCommentDetail(CommentEntity commentEntity) {
        if (commentEntity == null)
            return;
        if (firstLayerView == null || secondLayerView == null)
            return;
        selectedComment = commentEntity;
        layerState = 1;
        // Going back to 1 makes loadReplies replace, rather than extend, the list left from any
        // comment shown before.
        replyPage = 1;

        firstLayerView.setVisibility(View.GONE);
        secondLayerView.setVisibility(View.VISIBLE);
        secondLayerView.bindComment(selectedComment);
        String commentId = commentEntity.id;
        protocol.fetchCommentDetail(commentId, new CommentDetailCallback(this));
        loadReplies(commentEntity.id);
    }

    /**
     * A null or empty id sends nothing. Each call requests page replyPage at 10 per page. onResult
     * replaces the list on page 1 and appends on later pages, then advances replyPage even when
     * the body does not parse; onFail leaves the page so a retry asks for the same one.
     */
    void loadReplies(String commentId) {
        if (TextUtils.isEmpty(commentId))
            return;

        protocol.fetchReplies(commentId, replyPage, 10, new RequestCallback() {
            @Override
            public void onFail(FailEntity entity) {
                if (!isCreated(context)) {
                    return;
                }
                String res = context.getResources().getString(R.string.cmm_failed) + "(" + entity.code + ")";
                ToastUtils.show(context.getApplicationContext(), res);
                secondLayerView.resetLoading();
            }

            @Override
            public void onResult(ResultEntity data) {
                if (!isCreated(context)) {
                    return;
                }
                ReplyList replyList = CommonUtils.fromJson(data.getBody(), ReplyList.class);
                if (replyList != null && secondLayerView != null) {

                    if (replyPage == 1) {
                        secondLayerView.setReplyList(replyList);
                    } else {
                        secondLayerView.appendReplies(replyList);
                    }
                }
                replyPage++;
            }
        });
    }

    /**
     * Ignored when the overlay is not visible, while a dismiss animation is running, or before
     * show has created animView.
     */
    public void dismiss() {
        if (!this.isShowing()) {
            return;
        }
        if (isDismissing)
            return;

        if (animView == null)
            return;

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.nn_social_right_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dialogView != null) {
                    // The view is only hidden, not removed; show removes it before inflating a new
                    // one.
                    dialogView.setVisibility(View.GONE);
                    if (dismissListener != null) {
                        dismissListener.onDismiss(null);
                    }
                    isDismissing = false;
                }
                if (delegateListener != null) {
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Set before the animation starts, so a second call during it returns early;
        // onAnimationEnd clears it.
        isDismissing = true;
        animView.startAnimation(anim);
    }
}
