package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.opensource.svgaplayer.SVGAImageView;

class LikeClickListener implements View.OnClickListener {
    final PostListAdapter adapter;
    final BaseViewHolder holder;
    final SVGAImageView likeView;
    final SocialPostEntity post;

    LikeClickListener(PostListAdapter postListAdapter, SocialPostEntity socialPostEntity, SVGAImageView sVGAImageView, BaseViewHolder baseViewHolder) {
        this.adapter = postListAdapter;
        this.post = socialPostEntity;
        this.likeView = sVGAImageView;
        this.holder = baseViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Liking goes through the login gate. LikeLoginCallback does the actual toggle afterward.
        LoginActivity.startLoginWithCallback(this.adapter.getAdapterContext(), "", new LikeLoginCallback(this));
    }
}
