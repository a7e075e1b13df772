/*
 * Moment list for the session user, built on BaseMomentListActivity. getKeyHelper and onRefresh
 * ask ShortVideoProtocol for page pageIndex of that user's videos, 60 per page, and onRefresh
 * first resets pageIndex to 1. onLifecycleEvent hands the incoming events to the base class's
 * handlers or edits its adapter.
 */
package com.ixvivel.android.modules.me;

import android.os.Bundle;

import app.util.CommonUtils;
import app.session.UserSession;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.protocols.ShortVideoProtocol;
import com.ixvivel.android.protocols.entity.MomentList;

public class MyMomentActivity extends BaseMomentListActivity {
    @Override
    protected void onLifecycleEvent(EventWrapper ev) {
        if (ev == null) {
           return;
        }

        // Load and failure codes go to the base handlers; 40964 removes one row, and 40961 updates
        // a like state.
        switch (ev.getEventCode()) {
            case 45233:
                onMomentListLoaded((MomentList) ev.getData());
                return;
            case 45234:
                onMomentListFailed((FailEntity) ev.getData());
                return;
            case 40964:
                // loadState is used here as the index of the row to remove. It is checked against
                // the list size and reset to -1 afterwards, so a repeated event removes nothing.
                if (loadState >= 0 && loadState < momentAdapter.getData().size()) {
                    momentAdapter.getData().remove(loadState);
                    momentAdapter.notifyDataSetChanged();
                    loadState = -1;
                }
                return;
            case 40961:
                String momentId = (String) ev.getData();
                if (CommonUtils.isNotEmpty(momentId) && momentAdapter != null) {
                    updateLikeState(momentId, ev.arg1);
                }
                return;
        }
    }

    @Override
    protected void getKeyHelper() {
        (new ShortVideoProtocol()).loadUserVideos(UserSession.getUserId(), pageIndex, 60);
    }

    @Override
    protected void onRefresh() {
        this.pageIndex = 1;
        (new ShortVideoProtocol()).loadUserVideos(UserSession.getUserId(), pageIndex, 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
