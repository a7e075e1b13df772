/*
 * Receives the full post fetched by loadPostDetail and rebinds the first layer with it, replacing
 * the post that was passed to show. Failure code 100 shows the first layer's empty state, and any
 * other code shows the server message as a toast. Nothing happens once the hosting activity is
 * gone.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;

import app.util.CommonUtils;

class PostDetailCallback implements RequestCallback {
    final SocialPostDetailDialog dialog;

    PostDetailCallback(SocialPostDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (!SocialPostDetailDialog.isCreated(dialog.context)) {
            return;
        }
        if (failEntity.code == 100) {
            if (dialog.firstLayerView != null) {
                dialog.firstLayerView.showEmpty();
            }
        } else {
            ToastUtils.show(dialog.context.getApplicationContext(), failEntity.message);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (!SocialPostDetailDialog.isCreated(dialog.context)) {
            return;
        }
        dialog.socialPost = CommonUtils.fromJson(resultEntity.getBody(), SocialPostEntity.class);
        if (dialog.socialPost != null && dialog.firstLayerView != null) {
            // Copies the author id into post_user_id before binding; a body that does not parse
            // leaves socialPost null and keeps the earlier binding on screen.
            dialog.socialPost.post_user_id = dialog.socialPost.user_id;
            dialog.firstLayerView.bindPost(dialog.socialPost);
        }
    }
}
