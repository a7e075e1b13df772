/*
 * Binds each SocialPostEntity to one row of the host view's post list: time, like and comment
 * counts, like state, images, nearest comments, the vote block and the text content. Most of the
 * work goes back to HostSocialPostCommentView, which holds the listener and the logged-in user and
 * provides the helpers for likes, votes, comments and collapsed text. A post whose isDisplay() is
 * false is shown folded, with a hidden tip and a control that reveals the same views the display
 * branch shows.
 */
package com.ixvivel.android.modules.social_post.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.LinkBrowserTextView;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.ninegrid.ImageInfo;
import com.ixvivel.android.modules.social_post.ninegrid.NineGridView;
import com.ixvivel.android.modules.social_post.ninegrid.preview.NineGridViewClickAdapter;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.opensource.svgaplayer.SVGAImageView;

import app.util.CommonUtils;
import app.util.time.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

class PostListAdapter extends BaseQuickAdapter<SocialPostEntity, BaseViewHolder> {
    final HostSocialPostCommentView hostView;

    PostListAdapter(HostSocialPostCommentView view, int i) {
        // i is the row layout resource, as BaseQuickAdapter's single-int constructor expects.
        super(i);
        this.hostView = view;
    }

    // Lets the like listener reach the adapter's protected context.
    Context getAdapterContext() {
        return this.mContext;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final SocialPostEntity post) {
        SocialPostEntity socialPostEntity = post;
        baseViewHolder.setText(R.id.tv_post_time, TimeFormatter.format(socialPostEntity.create_time_mills));
        baseViewHolder.setText(R.id.tv_like_num, String.valueOf(socialPostEntity.like_count));
        baseViewHolder.setText(R.id.tv_comment_num, String.valueOf(socialPostEntity.comment_count));
        baseViewHolder.getView(R.id.iv_user_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The like count is tinted with the like color when liked and with the host's secondary
        // text color otherwise, the same rule LikeLoginCallback applies after a toggle.
        if (socialPostEntity.is_like) {
            baseViewHolder.setTextColor(R.id.tv_like_num, this.hostView.getResources().getColor(R.color.color_post_like));
        } else {
            baseViewHolder.setTextColor(R.id.tv_like_num, this.hostView.getSecondaryTextColor());
        }
        SVGAImageView likeView = (SVGAImageView) baseViewHolder.getView(R.id.iv_like);
        // A new LikeClickListener is set on every bind, so a recycled row always acts on the post
        // it now shows.
        likeView.setOnClickListener(new LikeClickListener(this, socialPostEntity, likeView, baseViewHolder));
        this.hostView.playLikeAnimation(socialPostEntity.is_like, likeView);
        baseViewHolder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reply is offered only when both a listener and a host user exist; the
                // arguments are the post author's id, false, the host user's id and reply type 1,
                // with the post in the bundle.
                if (PostListAdapter.this.hostView.listener != null && PostListAdapter.this.hostView.user != null) {
                    PostReplyBundle postReplyBundle = new PostReplyBundle();
                    postReplyBundle.post = socialPostEntity;
                    PostListAdapter.this.hostView.listener.onReply(socialPostEntity.user_id, false, PostListAdapter.this.hostView.user.user_id, 1, postReplyBundle);
                }
            }
        });
        // The name, level badge and avatar all come from the host view's user, not from the post;
        // with no host user these views keep whatever the recycled row last showed.
        if (this.hostView.user != null) {
            String loginName = this.hostView.user.loginname;
            if (loginName == null) {
                loginName = "";
            }
            // A null login name becomes empty before truncate is applied with a limit of 12.
            baseViewHolder.setText(R.id.tv_user_name, CommonUtils.truncate(loginName, 12));
            ((ImageView) baseViewHolder.getView(R.id.iv_user_level)).setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.mContext, this.hostView.user.level));
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_user_head);
            String avatarUrl = "";
            String avatar = this.hostView.user.avatar;
            if (avatar != null) {
                avatarUrl = avatar;
            }
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context; the avatar URL gets a 200 by 200 size request, and a default head drawable
            // is passed to the loader.
            AppInitHelper.getImageLoader().loadImage((Activity) this.mContext, DispatcherUrls.appendImageSize(avatarUrl, 200, 200), imageView, R.drawable.nn_icon_me_userhead_default);
        }
        final NineGridView nineGridView = (NineGridView) baseViewHolder.getView(R.id.nineGrid);
        // Each image URL is resolved once and used as both the thumbnail and the large image; a
        // null image list leaves the grid adapter empty.
        ArrayList arrayList = new ArrayList();
        List<String> list = post.image_url;
        if (list != null) {
            for (String imageUrl : list) {
                String resolvedUrl = DispatcherUrls.resolveFileUrl(imageUrl);
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(resolvedUrl);
                imageInfo.setBigImageUrl(resolvedUrl);
                arrayList.add(imageInfo);
            }
        }
        nineGridView.setAdapter(new NineGridViewClickAdapter(this.mContext, arrayList));
        RelativeLayout relativeLayout = (RelativeLayout) baseViewHolder.getView(R.id.rl_vote_layout);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rv_comment_user_list);
        View commentContainer = baseViewHolder.getView(R.id.ll_comment_container);
        // The comment list's visibility is set again below from nearest_comment, so whatever this
        // call leaves there is overwritten.
        this.hostView.bindNearestComments(commentContainer, recyclerView, post);
        final LinkBrowserTextView linkBrowserTextView = (LinkBrowserTextView) baseViewHolder.getView(R.id.tv_post_content);
        final TextView hiddenOperateText = (TextView) baseViewHolder.getView(R.id.tv_hidden_operate);
        final TextView showMoreText = (TextView) baseViewHolder.getView(R.id.tv_show_more);
        final ViewGroup viewGroup2 = recyclerView;
        final RelativeLayout relativeLayout2 = relativeLayout;
        linkBrowserTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A content tap makes the same call as PostItemClickListener: it stores the post
                // on the host, copies user_id into post_user_id, then calls onPostClick.
                PostListAdapter.this.hostView.post = socialPostEntity;
                if (PostListAdapter.this.hostView.listener != null && PostListAdapter.this.hostView.post != null) {
                    PostListAdapter.this.hostView.post.post_user_id = PostListAdapter.this.hostView.post.user_id;
                    PostListAdapter.this.hostView.listener.onPostClick(PostListAdapter.this.hostView.post);
                }
            }
        });
        hiddenOperateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveal path for a folded post: it hides the tip and this control and applies the
                // same visibility rules as the display branch below, so the two blocks must be
                // kept in step.
                baseViewHolder.setGone(R.id.tv_hidden_tips, false);
                hiddenOperateText.setVisibility(View.GONE);
                linkBrowserTextView.setVisibility(TextUtils.isEmpty(post.content) ? View.GONE : View.VISIBLE);
                List<CommentEntity> list = post.nearest_comment;
                if (list == null || list.size() <= 0) {
                    viewGroup2.setVisibility(View.GONE);
                } else {
                    viewGroup2.setVisibility(View.VISIBLE);
                }
                HostSocialPostCommentView host = PostListAdapter.this.hostView;
                String content = "";
                String postContent = post.content;
                if (postContent != null) {
                    content = postContent;
                }
                host.setCollapsedText(content, linkBrowserTextView, showMoreText);
                nineGridView.setVisibility(View.VISIBLE);
                if (post.vote_detail != null) {
                    relativeLayout2.setVisibility(View.VISIBLE);
                }
            }
        });
        // Vote binding runs before the display check. The folded branch always hides the vote
        // block, and the display branch forces it visible only when vote_detail is set.
        this.hostView.bindVoteView(baseViewHolder, post.vote_detail, post, relativeLayout);
        // Display branch: the content is shown collapsed through setCollapsedText, with null
        // content turned into an empty string. The text view is hidden when the content is empty,
        // and the comment list is hidden when nearest_comment is null or empty.
        if (post.isDisplay()) {
            HostSocialPostCommentView host = this.hostView;
            String content = "";
            String postContent = post.content;
            if (postContent != null) {
                content = postContent;
            }
            host.setCollapsedText(content, linkBrowserTextView, showMoreText);
            nineGridView.setVisibility(View.VISIBLE);
            linkBrowserTextView.setVisibility(TextUtils.isEmpty(post.content) ? View.GONE : View.VISIBLE);
            List<CommentEntity> comments = post.nearest_comment;
            if (comments == null || comments.size() <= 0) {
                viewGroup2.setVisibility(View.GONE);
            } else {
                viewGroup2.setVisibility(View.VISIBLE);
            }
            baseViewHolder.setGone(R.id.tv_hidden_tips, false);
            hiddenOperateText.setVisibility(View.GONE);
            if (post.vote_detail != null) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            // Returning here keeps the folded-state settings below from overriding the visible
            // state just applied.
            return;
        }
        // Folded branch: all content views are hidden and only the tip and the reveal control stay
        // visible, so a post with text, images and a vote shows just the tip until the control is
        // tapped.
        baseViewHolder.setGone(R.id.tv_hidden_tips, true);
        hiddenOperateText.setVisibility(View.VISIBLE);
        nineGridView.setVisibility(View.GONE);
        linkBrowserTextView.setVisibility(View.GONE);
        viewGroup2.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.GONE);
    }
}
