/*
 * Deferred action that captures a text and a position at construction. When invoked, it passes
 * them to ShowVideoDetailActivity.runShowDeleteConfirm on the outer callback's activity.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import com.pribevel.common.entity.EntityCallback;

final class PendingCommentAction implements EntityCallback {

    final ShowVideoDetailActivity.ShowVideoDetailCallback outer;

    final String text;

    final int position;

    PendingCommentAction(ShowVideoDetailActivity.ShowVideoDetailCallback outer, String text, int position) {
        this.outer = outer;
        this.text = text;
        this.position = position;
    }

    @Override
    public final void invoke() {
        ShowVideoDetailActivity.runShowDeleteConfirm(outer.activity, text, position);
    }
}
