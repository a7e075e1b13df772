/*
 * Suggests other hosts on a category page through an InviteWatchView built from a ViewStub. There
 * are two triggers. A countdown started in onInit calls fetchHosts, which requests hosts for the
 * channel and tag list. A handler message 1001, posted 2 seconds after onInit or after event 8232,
 * requests hosts with the current page info only if play duration is still under the configured
 * room stay time. bindView must run before onInit or any event, because it creates the handler
 * those methods use. unbindView releases the timer and the view and drops pending messages.
 */
package com.ixvivel.android.modules.main.category.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.protocols.LiveHomeProtocol;
import com.ixvivel.android.protocols.entity.CategoryTagEntity;
import com.ixvivel.android.modules.main.invite_watch.InviteCountdownTimer;
import com.ixvivel.android.modules.main.invite_watch.InviteHostManager;
import com.ixvivel.android.modules.main.invite_watch.InviteWatchView;
import app.log.Logger;
import app.settings.RemoteConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public class InviteWatchDelegate extends BasePresenter {

    /**
     * Created lazily in onInit and reused. Each onInit restarts it.
     */
    private InviteCountdownTimer countdown;
    InviteWatchView watchView;
    @BindView(R.id.invite_watch_stub)
    ViewStub inviteWatchStub;

    /**
     * Set through setTagList and sent with each fetchHosts request. It may be null.
     */
    private List<CategoryTagEntity> tagList;

    /**
     * Created in bindView. onInit and onEventBusMainThread dereference it without a null check.
     */
    private WatchHandler handler;

    private String channelKey;

    public InviteWatchDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Runs when the countdown fires. It returns without a request if the activity is not visible
     * or InviteHostManager says no invite dialog should show.
     */
    private void fetchHosts() {
        /**
         * 如果退到后台 || popup is showing 不拉取推荐的其他用户数据
         * */
        if (!isActivityVisible()) {
            return;
        }
        if(!InviteHostManager.getInstance().shouldShowInviteDialog()) {
            return;
        }

        Logger.debug("InviteHost", "category 获取数据...", null);
        // Visibility and watchView are checked again in onSuccess because the page may have been
        // left while the request ran. A null user is only logged.
        new LiveHomeProtocol().fetchRecommendHosts(5, channelKey, tagList, 0, null, new LiveHomeProtocol.RecommendCallback() {
            @Override
            public void onFailure(FailEntity entity) {
                Logger.debug("InviteHost", "category 获取数据失败F", null);

            }

            @Override
            public void onSuccess(UserEntity userEntity) {
                if (userEntity != null) {
                    if (isActivityVisible() && watchView != null)
                        watchView.show(userEntity, 4);
                } else {
                    Logger.debug("InviteHost", "category 获取数据失败", null);
                }
            }
        });
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Relies on inviteWatchStub already being assigned, which InviteWatchDelegate_ViewBinding
        // does.
        watchView = new InviteWatchView(getActivity(), inviteWatchStub);
        handler = new WatchHandler(this);
    }

    /**
     * Shows the given user at the given position directly, but only while the activity is visible
     * and the view exists.
     */
    void bindHostEntity(UserEntity userEntity, int position) {
        if (isActivityVisible() && watchView != null) {
            watchView.show(userEntity, position);
        }
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // removeCallbacksAndMessages(null) drops every pending 1001 message, so no fetch starts
        // after unbind.
        if (countdown != null) {
            countdown.release();
        }
        if (watchView != null) {
            watchView.release();
        }
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        // Removing first merges repeated events into one message. Example: events at 0s and 1.5s
        // produce a single check at 3.5s.
        if (event.getEventCode() == 8232) {
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 2*1000);
        }
    }

    @Override
    public void onBecomeVisible() {
        if (countdown != null) {
            countdown.stop();
        }

        if (watchView != null) {
            watchView.hide();
        }

        InviteHostManager.getInstance().onListExit();
    }

    @Override
    public void onInit() {
        if (countdown == null) {
            countdown = new InviteCountdownTimer("CategoryDetail", () -> fetchHosts());
        }
        // Stay time is read in seconds and converted to milliseconds. Example: a value of 30 gives
        // a 30000 ms countdown.
        countdown.start(RemoteConfig.getInstance().getCategoryStayTime() * 1000);
        InviteHostManager.getInstance().onListEnter();
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 2*1000);
    }

    public void setTagList(List<CategoryTagEntity> tagList) {
        this.tagList = tagList;
    }

    /**
     * Static, with a WeakReference, so a pending message does not keep the delegate alive. The
     * no-argument Handler constructor binds it to the Looper of the thread that runs bindView.
     */
    private static class WatchHandler extends Handler {

        private WeakReference<InviteWatchDelegate> delegateRef;

        public WatchHandler(InviteWatchDelegate delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1001) {
                // Returns when the delegate has been garbage collected before the message ran.
                if (delegateRef == null
                        || delegateRef.get() == null) {
                    return;
                }
                InviteWatchDelegate delegate = delegateRef != null ? delegateRef.get() : null;

                if (!delegate.isActivityVisible()) return;
                if(!InviteHostManager.getInstance().isPageActive()) {
                    Logger.println(Log.DEBUG, "InviteHost", "category 没进过房间", null);
                    return;
                }
                if(!InviteHostManager.getInstance().shouldShowInviteDialog()) {
                    return;
                }
                // The limit is multiplied as a long. Example: a stay time of 60 gives 60000, so a
                // play duration of 45000 goes on to fetch, while 60000 or more stops here.
                long roomStayTimeLive = RemoteConfig.getInstance().getRoomStayTimeLive() * 1000L;
                long playDuration = InviteHostManager.getInstance().getPlayDuration();
                if((playDuration >= roomStayTimeLive)) {
                    Logger.println(Log.DEBUG, "InviteHost", "category 进房时间超过1分钟", null);
                    return;
                }
                Logger.println(Log.DEBUG, "InviteHost", "category 获取数据...", null);
                int currentPage = InviteHostManager.getInstance().getCurrentPage();
                String pageName = InviteHostManager.getInstance().getPageName();
                // Manager state is reset as soon as the request is sent, without waiting for
                // InviteWatchHomeCallback to respond.
                new LiveHomeProtocol().fetchRecommendHosts(4 , null, null, currentPage, pageName, new InviteWatchHomeCallback(delegate));
                InviteHostManager.getInstance().resetState();
            }
        }
    }
}
