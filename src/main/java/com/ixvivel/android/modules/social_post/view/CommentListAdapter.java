/*
 * Binds each CommentEntity to a row of the first-layer comment list and sends the row's taps back
 * to the owning FirstLayerCommentView. That view supplies the current post, the colors, the SVGA
 * helpers and the action listener. convert fills in the name, level badge, avatar, time, like
 * count and content, then uses isDisplay() to choose between the normal and the hidden layout.
 * Like taps go through a login callback that changes the entity's like flag and count in place and
 * repaints the same holder. The more button builds a PostReplyBundle for onReply.
 */
package com.ixvivel.android.modules.social_post.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.time.TimeFormatter;
import app.util.CommonUtils;
import app.common.util.view.OnViewClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Rows are recycled, so each convert call sets every listener again, and each listener captures
 * that call's entity and holder.
 */
class CommentListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    final FirstLayerCommentView commentView;

    CommentListAdapter(FirstLayerCommentView commentView, int layoutResId) {
        super(layoutResId);
        this.commentView = commentView;
    }

    /**
     * Every view whose look depends on state is set in both branches of each state check, because
     * a recycled holder may still show the previous row's state.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final CommentEntity entity) {
        // 用户名称
        holder.setText(R.id.tv_user_name, CommonUtils.truncate(entity.user_nickname != null ? entity.user_nickname : "", 12));

        // 用户等级
        ImageView ivUserLevel = holder.getView(R.id.iv_user_level);
        ivUserLevel.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(mContext, entity.user_grade));

        // 头像
        ImageView imageView = holder.getView(R.id.iv_user_head);
        // A null avatar URL is replaced by an empty string before a 200 by 200 size is appended.
        String url = DispatcherUrls.appendImageSize(entity.user_avatar_url != null ? entity.user_avatar_url : "", 200, 200);
        // mContext is cast to Activity, so the adapter must be built with an Activity context; any
        // other context throws ClassCastException here.
        ImageLoader.getInstance().loadImage((Activity) mContext, url, imageView, R.drawable.nn_icon_me_userhead_default);

        // 时间
        holder.setText(R.id.tv_post_time, TimeFormatter.format(entity.create_time_mills));

        // like数
        holder.setText(R.id.tv_like_num, String.valueOf(entity.like_count));

        // 点击头像
        holder.getView(R.id.iv_user_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps do nothing until a post is set, because the owner comparison below
                // needs it.
                if (commentView.socialPost == null) {
                    return;
                }
                // Tapping the post author's own avatar does nothing. Any other user's profile
                // opens, unless the account is canceled, in which case a toast is shown instead.
                if (entity.user_id != commentView.socialPost.post_user_id) {
                    if (entity.isAccountCanceled()) {
                        ToastUtils.showToast(mContext, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
                    } else {
                        UserProfileActivity.start(mContext, entity.user_id);
                    }
                }
            }
        });

        // 点赞颜色
        if (entity.is_like) {
            // Both colors are set on every bind, so a recycled row never keeps another comment's
            // liked color.
            holder.setTextColor(R.id.tv_like_num, commentView.getResources().getColor(R.color.color_post_like));
        } else {
            holder.setTextColor(R.id.tv_like_num, commentView.getContentColor());
        }

        // 点击like
        SVGAImageView mSVGAImageView = holder.getView(R.id.iv_like);
        // The like listener keeps this holder so it can repaint the count later without rebinding
        // the row.
        mSVGAImageView.setOnClickListener(new CommentAdapterLikeClickListener(this, entity, mSVGAImageView, holder));
        // Only the current state is loaded at bind time; the toggle animation is loaded only from
        // the like callback.
        commentView.loadLikeSvga(entity.is_like, mSVGAImageView);

        // 添加最新的回复
        RecyclerView rItemCommentUserList = holder.getView(R.id.rv_comment_user_list);
        View llCommentContainer = holder.getView(R.id.ll_comment_container);
        // The row's reply container and reply list are handed to FirstLayerCommentView, which
        // binds the latest replies of this comment.
        commentView.bindNearestReplies(llCommentContainer, rItemCommentUserList, entity);

        // 添加评论内容
        TextView postContent = holder.getView(R.id.tv_post_content);
        // Null content is shown as empty text.
        postContent.setText(entity.content != null ? entity.content : "");

        // 添加隐藏
        final TextView tvHiddenOperate = holder.getView(R.id.tv_hidden_operate);
        // Revealing only changes visibility on this holder and leaves the entity unchanged, so the
        // comment hides again when the row is rebound.
        tvHiddenOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setGone(R.id.tv_hidden_tips, false);
                tvHiddenOperate.setVisibility(View.GONE);
                // Content stays gone when it is empty, so a revealed comment with no text shows
                // only its replies.
                postContent.setVisibility(TextUtils.isEmpty(entity.content) ? View.GONE : View.VISIBLE);
                rItemCommentUserList.setVisibility(View.VISIBLE);
            }
        });

        if (entity.isDisplay()) {
            postContent.setVisibility(TextUtils.isEmpty(entity.content) ? View.GONE : View.VISIBLE);
            rItemCommentUserList.setVisibility(View.VISIBLE);
            holder.setGone(R.id.tv_hidden_tips, false);
            tvHiddenOperate.setVisibility(View.GONE);
        } else {
            // setGone's flag means visible, so true here shows the hidden tips next to the reveal
            // control.
            holder.setGone(R.id.tv_hidden_tips, true);
            tvHiddenOperate.setVisibility(View.VISIBLE);
            postContent.setVisibility(View.GONE);
            rItemCommentUserList.setVisibility(View.GONE);
        }

        // 点击更多
        holder.getView(R.id.iv_more).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The bundle pairs this comment with the current post. The code 2 is also used by
                // the comment like callback, while the post-level like uses 1.
                if (commentView.commentActionListener != null && commentView.socialPost != null) {
                    PostReplyBundle bundle = new PostReplyBundle();
                    bundle.comment = entity;
                    bundle.pair.post = commentView.socialPost;
                    commentView.commentActionListener.onReply(commentView.socialPost.post_user_id, false,
                            entity.user_id, 2, bundle);
                }
            }
        });
    }

    /**
     * Holds what a like tap needs, because the login callback runs after the tap and must update
     * this exact entity and holder.
     */
    class CommentAdapterLikeClickListener extends OnViewClickListener {

        final CommentListAdapter adapter;
        final CommentEntity comment;
        final SVGAImageView likeView;
        final BaseViewHolder holder;

        CommentAdapterLikeClickListener(CommentListAdapter adapter,
                CommentEntity entity, SVGAImageView mSVGAImageView, BaseViewHolder holder) {
            this.adapter = adapter;
            this.comment = entity;
            this.likeView = mSVGAImageView;
            this.holder = holder;
        }

        /**
         * The tap itself changes nothing; the toggle runs only inside the callback passed to
         * startLoginWithCallback.
         */
        @Override
        public void onViewClick(View v) {
            // 登陆
            LoginActivity.startLoginWithCallback(adapter.mContext, "", new CommentAdapterLikeLoginCallback(this));
        }

        class CommentAdapterLikeLoginCallback implements EntityCallback {

            final CommentAdapterLikeClickListener listener;

            CommentAdapterLikeLoginCallback(CommentAdapterLikeClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void invoke() {
                // The flag is flipped first, so the animation, the listener and the count all see
                // the new state. For example, an unliked comment with like_count 5 becomes liked
                // with 6, and a second toggle returns it to 5.
                listener.comment.is_like = !listener.comment.is_like;
                listener.adapter.commentView.loadLikeToggleSvga(listener.comment.is_like, listener.likeView);
                if (listener.adapter.commentView.commentActionListener != null) {
                    listener.adapter.commentView.commentActionListener.onLikeChanged(listener.comment.is_like,
                            2, listener.comment.id);
                }
                listener.comment.like_count = listener.comment.is_like ? listener.comment.like_count + 1 : listener.comment.like_count - 1;
                listener.holder.setText(R.id.tv_like_num, String.valueOf(listener.comment.like_count));
                // These are the same color rules as in convert, so the repainted row matches a
                // fresh bind.
                if (listener.comment.is_like) {
                    listener.holder.setTextColor(R.id.tv_like_num, listener.adapter.commentView.getResources().getColor(R.color.color_post_like));
                } else {
                    listener.holder.setTextColor(R.id.tv_like_num, listener.adapter.commentView.getContentColor());
                }
            }
        }
    }
}
