/*
 * On each click, starts a new moment for the current session's user id through the short video
 * protocol.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.view.View;

import app.session.UserSession;
import com.ixvivel.android.protocols.ShortVideoProtocol;

class TagMomentsClickListener implements View.OnClickListener {
    TagMomentsClickListener(TagMomentsActivity activity) {

    }

    @Override
    public void onClick(View v) {
        new ShortVideoProtocol().startMoment(UserSession.getUserId());
    }
}
