/*
 * Receives one page of the post's comment list and feeds it to the first layer. The dialog's
 * commentPage counter decides whether to replace or extend the list: page 1 replaces the shown
 * comments, and any later page is appended. Failures show a generic failure text with the error
 * code as a toast and stop the first layer's refresh indicator.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.CommentList;

import app.util.CommonUtils;

class CommentListCallback implements RequestCallback {
    final SocialPostDetailDialog dialog;

    CommentListCallback(SocialPostDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (!SocialPostDetailDialog.isCreated(dialog.context)) {
            return;
        }
        String errorMsg = dialog.context.getResources().getString(R.string.cmm_failed) + "(" + failEntity.code + ")";
        ToastUtils.show(dialog.context.getApplicationContext(), errorMsg);
        dialog.firstLayerView.onRefreshError();
    }

    @Override
    public void onResult(ResultEntity data) {
        if (!SocialPostDetailDialog.isCreated(dialog.context)) {
            return;
        }
        CommentList commentsList = CommonUtils.fromJson(data.getBody(), CommentList.class);
        if (commentsList != null && dialog.firstLayerView != null) {
            if (dialog.commentPage == 1) {
                dialog.firstLayerView.setComments(commentsList);
            } else {
                dialog.firstLayerView.appendComments(commentsList);
            }
        }
        // Advances after every result, even one whose body did not parse, so the next
        // loadPostComments asks for the following page; onFail leaves the counter alone, so a
        // retry repeats the same page.
        dialog.commentPage++;
    }
}
