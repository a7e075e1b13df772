/*
 * Applies one like toggle to a post row when invoked: flips the post's like flag, plays the like
 * animation, tells the host's listener, then updates the row's count and its color. The post,
 * adapter, animation view and row holder all come from the wrapped LikeClickListener.
 */
package com.ixvivel.android.modules.social_post.view;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;

class LikeLoginCallback implements EntityCallback {
    final LikeClickListener clickListener;

    LikeLoginCallback(LikeClickListener likeClickListener) {
        this.clickListener = likeClickListener;
    }

    @Override
    public void invoke() {
        LikeClickListener likeClickListener = this.clickListener;
        // The flag is flipped first; every later step reads the new value, so the animation, the
        // callback and the count all follow the state after the toggle.
        likeClickListener.post.is_like = !likeClickListener.post.is_like;
        this.clickListener.adapter.hostView.playLikeStateAnimation(this.clickListener.post.is_like, this.clickListener.likeView);
        if (this.clickListener.adapter.hostView.listener != null) {
            SocialPostCallback callback = this.clickListener.adapter.hostView.listener;
            LikeClickListener likeClickListener2 = this.clickListener;
            // Skipped when the host has no listener; the count update below still runs.
            callback.onLikeChanged(likeClickListener2.post.is_like, 1, likeClickListener2.post.id);
        }
        LikeClickListener likeClickListener3 = this.clickListener;
        SocialPostEntity socialPostEntity = likeClickListener3.post;
        boolean liked = socialPostEntity.is_like;
        int likeCount = socialPostEntity.like_count;
        // 5 becomes 6 when the post is now liked, or 4 when it is now unliked.
        socialPostEntity.like_count = liked ? likeCount + 1 : likeCount - 1;
        likeClickListener3.holder.setText(R.id.tv_like_num, String.valueOf(this.clickListener.post.like_count));
        LikeClickListener likeClickListener4 = this.clickListener;
        if (likeClickListener4.post.is_like) {
            likeClickListener4.holder.setTextColor(R.id.tv_like_num, likeClickListener4.adapter.hostView.getResources().getColor(R.color.color_post_like));
        } else {
            likeClickListener4.holder.setTextColor(R.id.tv_like_num, likeClickListener4.adapter.hostView.getSecondaryTextColor());
        }
    }
}
