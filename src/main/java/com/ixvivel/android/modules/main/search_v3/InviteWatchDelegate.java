/*
 * Decides, while search results are showing, whether to fetch recommended hosts for an
 * invite-to-watch prompt. bindView must run first, because it builds the InviteWatchView over the
 * stub, finds the result view and creates the handler that onInit and event handling use. Both of
 * those schedule one delayed check on the handler. When the check fires, it confirms the delegate
 * is still alive and visible, then consults InviteHostManager and RemoteConfig before calling
 * LiveHomeProtocol. unbindView releases the view and drops pending checks.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import app.log.Logger;
import app.settings.RemoteConfig;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.main.invite_watch.InviteHostManager;
import com.ixvivel.android.modules.main.invite_watch.InviteWatchView;
import com.ixvivel.android.protocols.LiveHomeProtocol;

import java.lang.ref.WeakReference;

public class InviteWatchDelegate extends BasePresenter {

    @BindView(R.id.invite_watch_stub)
    ViewStub inviteWatchStub;
    InviteWatchView inviteWatch;
    View resultView;
    /**
     * Created in bindView and null until then, so onInit and event handling must not run before
     * bindView.
     */
    private InviteWatchHandler handler;

    public InviteWatchDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        inviteWatch = new InviteWatchView(getActivity(), inviteWatchStub);
        resultView = findView(R.id.layout_result_view);
        handler = new InviteWatchHandler(this);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (inviteWatch != null) {
            inviteWatch.release();
        }
        if (handler != null) {
            // Passing null removes every pending message and callback, so no check fires after
            // unbinding.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper e) {
        if (e == null) {
            return;
        }
        // Only events with code 8232 trigger a check; all others are ignored.
        if (e.getEventCode() == 8232) {
            // the check is scheduled only while the result view is missing or shown
            boolean resultShown = resultView == null || resultView.getVisibility() == View.VISIBLE;
            if (resultShown) {
                // Removing before sending keeps at most one check pending and restarts the delay.
                // For example, events at 0 s and 1.5 s give a single check at 3.5 s.
                handler.removeMessages(InviteWatchHandler.INVITE_WATCH_CHECK);
                handler.sendEmptyMessageDelayed(InviteWatchHandler.INVITE_WATCH_CHECK, 2000L);
            }
        }
    }

    @Override
    public void onBecomeVisible() {
        // InviteHostManager's shared state is reset each time this page becomes visible.
        InviteHostManager.getInstance().resetState();
    }

    @Override
    public void onInit() {
        // The same scheduling as for event 8232, run at init.
        boolean resultShown = resultView == null || resultView.getVisibility() == View.VISIBLE;
        if (resultShown) {
            handler.removeMessages(InviteWatchHandler.INVITE_WATCH_CHECK);
            handler.sendEmptyMessageDelayed(InviteWatchHandler.INVITE_WATCH_CHECK, 2000L);
        }
    }

    /**
     * Does nothing unless the activity is visible and the view exists, so the prompt never appears
     * on a hidden screen.
     */
    void showInviteWatch(UserEntity userEntity, int position) {
        if (isActivityVisible()) {
            if (inviteWatch != null) {
                inviteWatch.show(userEntity, position);
            }
        }
    }

    /**
     * Static, and holding only a WeakReference, so queued messages don't keep the delegate from
     * being collected.
     */
    private static class InviteWatchHandler extends Handler {

        static final int INVITE_WATCH_CHECK = 1001;
        private WeakReference<InviteWatchDelegate> delegateRef;

        public InviteWatchHandler(InviteWatchDelegate delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INVITE_WATCH_CHECK) {
                InviteWatchDelegate delegate = delegateRef != null ? delegateRef.get() : null;

                // The delegate was collected, so the pending check is dropped.
                if (delegate == null) {
                    return;
                }

                if (!delegate.isActivityVisible()) {
                    return;
                }

                // Skips when InviteHostManager reports no active page; the log notes that no room
                // was entered.
                if (!InviteHostManager.getInstance().isPageActive()) {
                    Logger.println(Log.DEBUG, "InviteHost", "没进过房间", null);
                    return;
                }

                if (InviteHostManager.getInstance().shouldShowInviteDialog()) {
                    // remote value is in seconds
                    long timeout = RemoteConfig.getInstance().getRoomStayTimeLive() * 1000L;
                    if (InviteHostManager.getInstance().getPlayDuration() < timeout) {
                        Logger.println(Log.DEBUG, "InviteHost", "获取数据...", null);
                        int currentPage = InviteHostManager.getInstance().getCurrentPage();
                        String previousPage = InviteHostManager.getInstance().getPageName();
                        // Requests recommended hosts with the manager's current page and previous
                        // page name, handing the delegate to InviteHostCallback for the reply.
                        new LiveHomeProtocol().fetchRecommendHosts(4,
                                null,
                                null,
                                currentPage,
                                previousPage,
                                new InviteHostCallback(delegate));
                        // Reset right after the request is sent, so the next check starts from
                        // fresh state instead of this page's data.
                        InviteHostManager.getInstance().resetState();
                    } else {
                        // The play duration reached the limit: only a debug log is written and
                        // nothing is fetched.
                        Logger.println(Log.DEBUG, "InviteHost", "进房时间超过1分钟", null);
                    }
                }
            }
        }
    }
}
