package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.view.View;

import com.ixvivel.android.modules.login.LoginActivity;

class LoginRequiredClickListener extends app.common.util.view.OnViewClickListener {
    final GameRoomHostInfoFragment fragment;

    LoginRequiredClickListener(GameRoomHostInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        // Starts login. The fragment's toggleTrailerSubscribe is passed as the callback for when login
        // succeeds.
        LoginActivity.startLoginWithCallback(fragment.activity, "", () -> fragment.toggleTrailerSubscribe());
    }
}
