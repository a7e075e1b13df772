/*
 * Deferred action run through EntityCallback.invoke. It asks the detail screen's presenter to like
 * one comment at the screen's current moment position.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import app.shortvideo.presenter.VideoDetailPresenter;

import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment;

final class CommentActionCallback implements EntityCallback {

    final ShowVideoDetailActivity.ShowVideoDetailCallback outer;

    final VideoComment comment;

    CommentActionCallback(ShowVideoDetailActivity.ShowVideoDetailCallback outer, VideoComment comment) {
        this.outer = outer;
        this.comment = comment;
    }

    @Override
    public final void invoke() {
        // The presenter is fetched at invoke time, not at construction, and a null presenter turns
        // the call into a no-op.
        VideoDetailPresenter presenter = outer.activity.getPresenter();
        if (presenter != null) {
            presenter.likeComment(
                    ShowVideoDetailActivity.getMomentPosition(outer.activity),
                    comment,
                    0
            );
        }
    }
}
