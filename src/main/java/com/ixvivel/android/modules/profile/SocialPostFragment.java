/*
 * Shows a user's social posts inside a HostSocialPostCommentView and handles that view's
 * callbacks. The first list comes from the fragment arguments. Later pages are fetched by
 * loadSocialPosts using pageNumber, which onRefresh and setPostList reset to 1 so the next result
 * replaces the list instead of appending to it. Likes, deletes and reports each pass through
 * LoginActivity.startLoginWithCallback before the SocialPostProtocol call runs, and deletes and
 * reports also go through a confirm dialog opened from the action list built in onReply. The
 * request callbacks written here check that the view still exists before touching it.
 */
package com.ixvivel.android.modules.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.list.ListDialog;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.dialog.listener.OnDialogItemClickListener;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.liveroom_game.room_tab.RoomTabBase;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.social_post.detail.PostDetailActivity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.ixvivel.android.modules.social_post.view.HostSocialPostCommentView;
import com.ixvivel.android.modules.social_post.view.SocialPostCallback;

import app.session.UserSession;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SocialPostFragment extends RoomTabBase implements SocialPostCallback<SocialPostEntity> {

    @BindView(R.id.layout_social_post_container)
    ViewGroup layoutSocialPostContainer;

    private HostSocialPostCommentView commentView;
    private UserEntity userEntity;
    private SocialPostProtocol socialPostProtocol = new SocialPostProtocol();
    /**
     * One-based page sent to fetchUserPosts. It advances only after a page with a body is shown,
     * so a failed or empty fetch asks for the same page next time.
     */
    private int pageNumber = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_social_post;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The game-room flag is given to both the constructor and host mode of the view.
        commentView = new HostSocialPostCommentView(getContext(), isGameRoom());
        commentView.setHostMode(isGameRoom());
        commentView.setListener(this);
        layoutSocialPostContainer.addView(commentView);

        // Posts passed in the arguments are shown at once. Without arguments, userEntity stays
        // null and loadSocialPosts never fetches.
        Bundle bundle = getArguments();
        if (bundle != null) {
            SocialPostList socialPostList = bundle.getParcelable("user_profile_social_post");
            userEntity = bundle.getParcelable("user_entity");
            commentView.setPostList(socialPostList, userEntity);
        }
    }

    private void loadSocialPosts() {
        if (userEntity == null) {
            return;
        }
        // Asks for 10 posts per page for the profile user.
        socialPostProtocol.fetchUserPosts(userEntity.user_id, pageNumber, 10, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (viewCreated) {
                    // Fail code 100 shows the local social_post_has_delete text; any other failure
                    // shows the server's message. Both paths end the view's loading state.
                    if (failEntity.code == 100) {
                        ToastUtils.showMessage(activity.getApplicationContext(), activity.getResources().getString(R.string.social_post_has_delete));
                    } else {
                        ToastUtils.showMessage(activity.getApplicationContext(), failEntity.message);
                    }
                    commentView.finishLoading();
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (!isViewCreated() || commentView == null) {
                    return;
                }
                SocialPostList post = CommonUtils.fromJson(resultEntity.getBody(), SocialPostList.class);
                if (post == null || post.posts == null) {
                    // 如果服务器返回成功, 但是传回的entity为空, 那么认为是没有贴子
                    SocialPostList socialPostList = new SocialPostList();
                    socialPostList.posts = new ArrayList<>();
                    socialPostList.count = 0;
                    socialPostList.hasNext = false;
                    commentView.setPostList(socialPostList, userEntity);
                    commentView.finishLoading();
                    return;
                }
                post.filter();

                // Page 1 replaces the list and later pages append. For example, after onRefresh,
                // page 1 is shown and pageNumber becomes 2; onLoadMore then fetches page 2,
                // appends it and moves on to 3.
                if (pageNumber == 1) {
                    commentView.setPostList(post, userEntity);
                } else {
                    commentView.appendPosts(post);
                }
                pageNumber++;
            }
        });
    }

    public void refreshComment(String userAvatar) {
        if (commentView != null) {
            commentView.updateAvatar(userAvatar);
        }
    }

    /**
     * Resets paging along with the new list, so the next loadSocialPosts call fetches page 1 and
     * replaces the list.
     */
    public void setPostList(SocialPostList posts, UserEntity loginUser) {
        pageNumber = 1;
        if (commentView != null) {
            commentView.setPostList(posts, loginUser);
        }
    }

    @Override
    public void onLoadMore() {
        loadSocialPosts();
    }

    @Override
    public void onCommentSelected(PostReplyBundle entity) {

    }

    @Override
    public void onPostClick(SocialPostEntity postEntity) {
        // Posts without an id are ignored. In a game or live room the post is posted as an
        // EventWrapper with code 28705; elsewhere PostDetailActivity opens with POST_ID.
        if (postEntity != null && !TextUtils.isEmpty(postEntity.id)) {
            if (isGameRoom() || isLiveRoom()) {
                postEvent(new EventWrapper<>(28705, postEntity));
            } else {
                Intent intent = new Intent(getBaseActivity(), PostDetailActivity.class);
                intent.putExtra("POST_ID", postEntity.id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLikeChanged(boolean isLiked, int postOrComment, String id) {
        // The like request runs only once the login step calls back. postOrComment 1 targets a
        // post and any other value a comment, and isLiked becomes 1 or 0. Passing null means the
        // result is not handled here.
        LoginActivity.startLoginWithCallback(getBaseActivity(), "", () -> {
            String target = (postOrComment == 1) ? "post" : "comment";
            if (socialPostProtocol != null) {
                socialPostProtocol.toggleLike(isLiked ? 1 : 0, target, id, null);
            }
        });
    }

    @Override
    public void onReply(int hostId, boolean liveStatus, int userId, final int kind, final PostReplyBundle bundle) {
        List<String> list = new ArrayList<>();
        // && binds tighter than ||, so delete is offered when a logged-in user (id not 0) wrote
        // the item or is the host. Report is offered whenever the author is not the current user,
        // which includes logged-out users.
        if (UserSession.getUserId() != 0 && userId == UserSession.getUserId() || UserSession.getUserId() != 0 && hostId == UserSession.getUserId()) {
            list.add(getStringOrEmpty(R.string.cmm_delete));
        }

        if (userId != UserSession.getUserId()) {
            list.add(getStringOrEmpty(R.string.cmm_report));
        }

        // Items can only be delete then report, and the array is empty when neither condition
        // holds.
        final String[] items = new String[list.size()];
        list.toArray(items);
        final ListDialog dialog = new ListDialog(activity, items, null);
        dialog.setTitleVisible(false);
        dialog.setCancelText(getStringOrEmpty(R.string.cmm_cancel));
        dialog.setItemColor(getStringOrEmpty(R.string.cmm_delete), Color.parseColor("#F86262"));
        dialog.show();
        dialog.setOnItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onActionSelected(dialog, items, position, kind, bundle);
            }
        });
    }

    /**
     * The chosen entry is matched by its text, because its index depends on which items onReply
     * added.
     */
    private void onActionSelected(ListDialog dialog, String[] items, int position, final int kind, PostReplyBundle bundle) {
        String title = items[position];
        if (getStringOrEmpty(R.string.cmm_delete).equals(title)) {
            ConfirmDialog dlg = ConfirmDialog.create(activity);
            dlg.setMessage(activity.getResources().getString(R.string.social_dialog_comment_delete_msg));
            dlg.setPositiveButton(activity.getResources().getString(R.string.cmm_confirm), () -> LoginActivity.startLoginWithCallback(getBaseActivity(), "", () -> {
                // kind 1 deletes the post, 2 a comment, and 3 a reply, which also goes through
                // deleteComment. Other kinds do nothing, and each case passes the bundle to its
                // own callback.
                switch (kind) {
                    case 1:
                        SocialPostEntity post = bundle.post;
                        if (post != null) {
                            socialPostProtocol.deletePost(post.id, new SocialPostDeleteCallback(this, bundle));
                        }
                        break;
                    case 2:
                        CommentEntity comment = bundle.comment;
                        if (comment != null) {
                            socialPostProtocol.deleteComment(comment.id, new SocialPostRemoveCallback(this, bundle));
                        }
                        break;
                    case 3:
                        ReplyEntity reply = bundle.reply;
                        if (reply != null) {
                            socialPostProtocol.deleteComment(reply.id, new SocialPostReplyDeleteCallback(this, bundle));
                        }
                        break;
                }
            }));
            dlg.setNegativeButton(activity.getResources().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            dlg.showDialog();
        } else if (getStringOrEmpty(R.string.cmm_report).equals(title)) {
            ConfirmDialog dlg = ConfirmDialog.create(activity);
            dlg.setMessage(activity.getResources().getString(R.string.social_dialog_comment_report_msg));
            dlg.setPositiveButton(activity.getResources().getString(R.string.cmm_confirm), () -> LoginActivity.startLoginWithCallback(getBaseActivity(), "", () -> reportItem(kind, bundle)));
            dlg.setNegativeButton(activity.getResources().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            dlg.showDialog();
        }
        // The action list closes whichever entry was picked; the confirm dialog stays until
        // answered.
        dialog.dismiss();
    }

    /**
     * Reports the first non-null of post, comment and reply, in that order. A null id is sent as
     * an empty string.
     */
    public void reportItem(int kind, PostReplyBundle bundle) {
        SocialPostEntity post = bundle.post;
        if (post != null) {
            String id = post.id;
            if (id == null) {
                id = "";
            }
            socialPostProtocol.reportPost(id, new SocialPostToastCallback(this));
            return;
        }
        CommentEntity comment = bundle.comment;
        if (comment != null) {
            String id2 = comment.id;
            if (id2 == null) {
                id2 = "";
            }
            socialPostProtocol.reportComment(id2, new SocialPostNoticeCallback(this));
            return;
        }
        ReplyEntity reply = bundle.reply;
        if (reply != null) {
            String id3 = reply.id;
            if (id3 == null) {
                id3 = "";
            }
            socialPostProtocol.reportComment(id3, new SocialPostGuardedCallback(this));
        }
    }

    @Override
    public void onRefresh() {
        // Restarting from page 1 makes the result replace the current list.
        pageNumber = 1;
        loadSocialPosts();
    }

    @Override
    public void onVoteSubmit(String pollId, String optionId, List<String> list) {
        socialPostProtocol.updateVote(pollId, optionId, list, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (isViewCreated()) {
                    showToast(failEntity.message);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (!isViewCreated() || commentView == null) {
                    return;
                }
                // The returned post replaces its old copy in the view; if it cannot be parsed, the
                // view is left unchanged.
                SocialPostEntity post = CommonUtils.fromJson(resultEntity.getBody(), SocialPostEntity.class);
                if (post != null) {
                    commentView.replacePost(post);
                }
            }
        });
    }
}
