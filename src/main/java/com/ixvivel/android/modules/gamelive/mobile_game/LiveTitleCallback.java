/*
 * Applies the result of a title and notice update. On success it stores both on the delegate,
 * fills the title edit, refreshes the shown notice and title, saves the notice to a preference and
 * saves the title to a store chosen by the game type. On failure the title edit is reset to the
 * anchor intro. Nothing happens once the activity is inactive.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

import app.util.CommonUtils;

class LiveTitleCallback implements GameLiveProtocol.LiveInfoCallback {
    final LiveInfoDelegate delegate;
    final String title;
    final String notice;

    /**
     * Takes the notice before the title, the reverse of the field order.
     */
    LiveTitleCallback(LiveInfoDelegate delegate, String notice, String title) {
        this.delegate = delegate;
        this.notice = notice;
        this.title = title;
    }

    @Override
    public void onSuccess() {
        if (!delegate.isActivityActive()) {
            return;
        }
        delegate.liveIntro = notice;
        delegate.gameTitle = title;
        if (delegate.gameTitleEdit != null) {
            delegate.gameTitleEdit.setText(delegate.gameTitle);
        }
        LiveInfoDelegate.refreshLiveNotice(delegate, notice);
        LiveInfoDelegate.refreshGameTitle(delegate, title);
        CommonUtils.putPreference(delegate.getActivity(), "sp_live_notice", notice);
        if (delegate.liveParams != null) {
            String gameType = delegate.liveParams.getGameType();
            // The title is saved only when both the game type and the title are non-empty.
            // "mobile" goes to GameLiveCache, "pc" goes to its own preference, and any other type
            // is not saved.
            if (!TextUtils.isEmpty(gameType) && !TextUtils.isEmpty(title)) {
                BaseActivity activity = delegate.getActivity();
                String liveTitle = title;
                if ("mobile".equals(gameType)) {
                    GameLiveCache.setLiveTitle(activity, liveTitle);
                } else if ("pc".equals(gameType)) {
                    CommonUtils.putPreference(activity, "sp_live_title_pc_2", liveTitle);
                }
            }
        }
    }

    @Override
    public void onFailure(FailEntity entity) {
        if (!delegate.isActivityActive()) {
            return;
        }
        if (delegate.gameTitleEdit != null) {
            delegate.gameTitleEdit.setText(delegate.getAnchorIntro());
        }
    }
}
