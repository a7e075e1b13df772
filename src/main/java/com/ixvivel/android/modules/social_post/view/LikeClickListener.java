/*
 * Like-button click handler with two modes, chosen by the constructor. With a PostListAdapter it
 * hands the post row to LikeLoginCallback; otherwise it toggles the like on the owning
 * SecondLayerCommentView's comment. Both paths go through LoginActivity.startLoginWithCallback.
 * The comment path updates the model, the animation, the count text and its color, notifies the
 * action listener and posts an EventBus event.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.EventBus;

class LikeClickListener implements View.OnClickListener
{

    final SecondLayerCommentView owner;
    // A post row's like (PostListAdapter): LikeLoginCallback toggles it after the login gate.
    final PostListAdapter adapter;
    final BaseViewHolder holder;
    final SVGAImageView likeView;
    final SocialPostEntity post;

    /**
     * Comment mode: adapter stays null, so onClick takes the comment path.
     */
    LikeClickListener(final SecondLayerCommentView view)
    {
        this.owner = view;
        this.adapter = null;
        this.holder = null;
        this.likeView = null;
        this.post = null;
    }

    LikeClickListener(PostListAdapter postListAdapter, SocialPostEntity socialPostEntity, SVGAImageView likeView, BaseViewHolder baseViewHolder) {
        this.owner = null;
        this.adapter = postListAdapter;
        this.post = socialPostEntity;
        this.likeView = likeView;
        this.holder = baseViewHolder;
    }

    public void onClick(final View v)
    {
        // Post mode returns early, so none of the comment fields below are touched.
        if (this.adapter != null) {
            LoginActivity.startLoginWithCallback(this.adapter.getAdapterContext(), "", new LikeLoginCallback(this));
            return;
        }
        LoginActivity.startLoginWithCallback(this.owner.context, "", new EntityCallback()
        {

            public void invoke()
            {
                // When no comment is loaded, the click changes nothing after login.
                if (owner.comment != null)
                {
                    owner.comment.is_like = !owner.comment.is_like;
                    SecondLayerCommentView.playLikeAnimation(owner, owner.comment.is_like, owner.mSVGAImageView);
                    if (owner.actionListener != null)
                    {
                        owner.actionListener.onLikeChanged(owner.comment.is_like, 2, owner.comment.id);
                    }
                    // The count follows the new state: a comment with like_count 5 goes to 6 when
                    // liked and back to 5 when unliked. The action listener has already been told
                    // by this point, before the count changes.
                    owner.comment.like_count = owner.comment.is_like ? owner.comment.like_count + 1L : owner.comment.like_count - 1L;
                    owner.tvLikeCount.setText(String.valueOf(owner.comment.like_count));
                    if (owner.comment.is_like)
                    {
                        owner.tvLikeCount.setTextColor(owner.getResources().getColor(R.color.color_post_like));
                    }
                    else
                    {
                        owner.tvLikeCount.setTextColor(owner.getContentColor());
                    }
                    // Broadcasts the changed comment on the default EventBus under id 28701.
                    EventBus.getDefault().post(new EventWrapper<>(28701, owner.comment));
                }
            }

        });
    }

}
