/*
 * Click handler that goes through LoginActivity.startLoginWithCallback and then toggles the
 * favorite state of the video shown by ShowVideoDetailActivity through its presenter.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import android.view.View;

import app.shortvideo.presenter.VideoDetailPresenter;

import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.video.momentv2.entity.VideoDetailInfo;

final class FavoriteClickListener implements View.OnClickListener {
    final ShowVideoDetailActivity activity;

    FavoriteClickListener(ShowVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The work is inside the callback, so it runs only when LoginActivity invokes it.
        LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "", new EntityCallback() {
            @Override
            public final void invoke() {
                VideoDetailPresenter presenter = activity.getPresenter();
                // If the presenter, the detail info or the v_id is missing, the action ends
                // without a request.
                if (presenter == null) return;
                VideoDetailInfo videoDetailInfo = ShowVideoDetailActivity.getVideoDetailInfo(activity);
                if (videoDetailInfo == null) return;
                String v_id = videoDetailInfo.getV_id();
                if (v_id == null) return;
                boolean toggle = false;
                // The flag is true only when the detail info, read again here, reports
                // is_favorite() == 0. So 0 sends true and 1 sends false.
                VideoDetailInfo videoDetailInfo2 = ShowVideoDetailActivity.getVideoDetailInfo(activity);
                if (videoDetailInfo2 != null && videoDetailInfo2.is_favorite() == 0) {
                    toggle = true;
                }
                presenter.toggleVideoLike(v_id, toggle);
            }
        });
    }
}
