/*
 * Click handler that goes through LoginActivity.startLoginWithCallback with an empty second
 * argument. When the callback fires, it calls ShowVideoDetailActivity.runToggleLike.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import android.view.View;

import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.login.LoginActivity;

final class LoginClickListener implements View.OnClickListener {
    final ShowVideoDetailActivity activity;

    LoginClickListener(ShowVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "", new EntityCallback() {
            @Override
            public final void invoke() {
                // The activity is captured by the outer listener, so runToggleLike acts on the
                // screen that was clicked.
                ShowVideoDetailActivity.runToggleLike(activity);
            }
        });
    }
}
