/*
 * Toggles the like on the whole post once the login gate passes. It flips socialPost.is_like and
 * plays the toggle animation on the view's main like icon. It then reports the change with code 1,
 * adjusts and repaints the count, and broadcasts the post on the default EventBus.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

class FirstLayerLikeClickListener implements View.OnClickListener {

    final FirstLayerCommentView commentView;

    FirstLayerLikeClickListener(FirstLayerCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        // The click only opens the login gate; every change happens inside this callback, and with
        // no post set the callback does nothing.
        LoginActivity.startLoginWithCallback(commentView.context, "", new EntityCallback() {
            @Override
            public void invoke() {
                if (commentView.socialPost != null) {
                    // Flipping first makes every later step use the new state. For example, an
                    // unliked post with 10 likes becomes liked with 11, and the count turns the
                    // like color.
                    commentView.socialPost.is_like = !commentView.socialPost.is_like;
                    commentView.loadLikeToggleSvga(commentView.socialPost.is_like, commentView.mSVGAImageView);
                    if (commentView.commentActionListener != null) {
                        commentView.commentActionListener.onLikeChanged(commentView.socialPost.is_like,
                                1, commentView.socialPost.id);
                    }
                    commentView.socialPost.like_count = commentView.socialPost.is_like ? commentView.socialPost.like_count + 1 : commentView.socialPost.like_count - 1;
                    commentView.tvLikeCount.setText(String.valueOf(commentView.socialPost.like_count));

                    if (commentView.socialPost.is_like) {
                        commentView.tvLikeCount.setTextColor(commentView.getResources().getColor(R.color.color_post_like));
                    } else {
                        commentView.tvLikeCount.setTextColor(commentView.getContentColor());
                    }
                    // The post is sent last, so subscribers receive it with its updated like flag
                    // and count.
                    EventBus.getDefault().post(new EventWrapper<>(28701, commentView.socialPost));
                }
            }
        });
    }
}
