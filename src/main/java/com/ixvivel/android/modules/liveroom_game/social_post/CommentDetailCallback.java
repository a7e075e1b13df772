/*
 * Handles the response to the single-comment detail request made when the reply layer opens. On
 * success it replaces the dialog's selectedComment with the parsed comment and rebinds the reply
 * layer. On failure, code 100 shows that layer's empty state and other codes show the server
 * message as a toast. Both paths do nothing once the hosting activity is gone.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;

import app.util.CommonUtils;

class CommentDetailCallback implements RequestCallback {
    final SocialPostDetailDialog dialog;

    CommentDetailCallback(SocialPostDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFail(FailEntity entity) {
        if (!SocialPostDetailDialog.isCreated(dialog.context)) {
            return;
        }
        if (entity.code == 100) {
            if (dialog.secondLayerView != null) {
                dialog.secondLayerView.showEmpty();
            }
        } else {
            ToastUtils.show(dialog.context.getApplicationContext(), entity.message);
        }
    }

    @Override
    public void onResult(ResultEntity data) {
        if (!SocialPostDetailDialog.isCreated(dialog.context)) {
            return;
        }
        dialog.selectedComment = CommonUtils.fromJson(data.getBody(), CommentEntity.class);
        if (dialog.selectedComment != null && dialog.secondLayerView != null) {
            dialog.secondLayerView.bindComment(dialog.selectedComment);
        }
    }
}
