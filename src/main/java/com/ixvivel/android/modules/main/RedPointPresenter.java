/*
 * Keeps one combined red-dot flag up to date. It adds up the counts of four RedPointManager nodes
 * and posts event 24590 with true when the sum is positive and a user is logged in, and with false
 * otherwise. The sum is recomputed on bindView and whenever event 24582 or 45097 arrives on the
 * main thread. onRelease cancels refreshTimer if it is set and clears the handler's pending
 * messages.
 */
package com.ixvivel.android.modules.main;

import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.common.helper.redpoint.RedPointNode;

import app.session.UserSession;

import java.util.Timer;

public class RedPointPresenter extends BasePresenter {

    private Timer refreshTimer;
    private WeakHandler handler = new WeakHandler();

    public RedPointPresenter(BaseActivity activity) {
        super(activity);
    }

    private void updateRedPoint() {
        RedPointNode topupNode = RedPointManager.getInstance().getTopupNode();
        RedPointNode messageboxNode = RedPointManager.getInstance().getMessageBoxNode();
        RedPointNode settingNode = RedPointManager.getInstance().getSettingNode();
        RedPointNode socialMsgNode = RedPointManager.getInstance().getSocialMessageNode();
        // A missing node counts as zero. For example, counts 2, null, 0 and 1 give 3, which turns
        // the dot on for a logged-in user.
        int num = 0;
        if (topupNode != null) {
            num += topupNode.getNumber();
        }
        if (messageboxNode != null) {
            num += messageboxNode.getNumber();
        }
        if (settingNode != null) {
            num += settingNode.getNumber();
        }
        if (socialMsgNode != null) {
            num += socialMsgNode.getNumber();
        }
        // A logged-out user always gets false, whatever the counts are.
        if (num > 0 && UserSession.isLoggedIn()) {
            postEvent(new EventWrapper(24590, true));
        } else {
            postEvent(new EventWrapper(24590, false));
        }
    }

    @Override public void bindView(View view) {
        super.bindView(view);
        updateRedPoint();
    }

    @Override public void onRelease() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // A null token removes every pending callback and message from the handler.
        handler.removeCallbacksAndMessages(null);

        super.onRelease();
    }

    @Override public void onEventBusMainThread(EventWrapper wrapper) {
        if (null == wrapper) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 24582:
            case 45097:
                updateRedPoint();
                break;
            default:
                break;
        }
    }
}
