/*
 * Presenter that decides when the invite-to-watch banner appears on the home screen. A countdown
 * timer, created on event 28697, fetches recommendations with request type 2 and shows the banner
 * with timing 1. Separately, a 2-second delayed handler message, sent by onInit and on event 8232,
 * fetches with type 4 and the current page and shows the banner with timing 3 through
 * InviteHomeCallback, but only if InviteHostManager allows it. onBecomeVisible stops the timer,
 * hides the banner and reports a homepage exit. bindView must run before events arrive, because it
 * creates the handler.
 */
package com.ixvivel.android.modules.main.invite_watch;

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
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.LiveHomeProtocol;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;
import app.settings.RemoteConfig;

import java.lang.ref.WeakReference;

public class InviteWatchDelegate extends BasePresenter {
  InviteWatchView inviteView;
  @BindView(R.id.invite_watch_stub)
  ViewStub inviteWatchStub;

  private DelegateHandler handler;

  private InviteCountdownTimer timer;

  /**
   * Static, so the invite setting is logged once per process rather than once per delegate
   * instance.
   */
  private static boolean inviteDialogChecked;

  public InviteWatchDelegate(BaseActivity activity) { super(activity); }

  @Override
  public void bindView(View v) {
    super.bindView(v);

    inviteView = new InviteWatchView(getActivity(), inviteWatchStub);
    handler = new DelegateHandler(this);

    // The flag is set before the preference read, so the "invite_popup" event is logged at most
    // once per process.
    if (!inviteDialogChecked) {
      inviteDialogChecked = true;
      boolean inviteEnabled =
          (boolean) PrefsProvider.getSettingPrefs().getValue(AppInitHelper.getContext(),
              "HOST_INVITE_DIALOG_KEY", true);
      AppLogger.logEvent(getActivity(), "invite_popup", "set",
          inviteEnabled ? "open" : "close", null);
    }
  }

  @Override
  public void unbindView() {
    super.unbindView();
    if (timer != null) {
      timer.release();
    }
    if (inviteView != null) {
      inviteView.release();
    }
    // Clears pending delayed checks so they cannot fire after unbinding.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onEventBusMainThread(EventWrapper wrapper) {
    if (wrapper == null) return;
    switch (wrapper.getEventCode()) {
      case 8232: {
        // Requires bindView to have run, because handler is created there. The call replaces any
        // pending check with one due 2000 ms from now.
        handler.removeMessages(InviteCountdownTimer.ACTION_TIMES_UP);
        handler.sendEmptyMessageDelayed(InviteCountdownTimer.ACTION_TIMES_UP, 2000);
        break;
      }
      case 28697: {
        if (timer == null) {
          // The timer is created once and reused; each expiry calls requestInviteData. The remote
          // stay time is in seconds and is multiplied by 1000, for example 30 → 30000 ms.
          timer = new InviteCountdownTimer("Home", () -> requestInviteData());
        }
        // 开始一个计时
        timer.start(RemoteConfig.getInstance().getHomeStayTime() * 1000);
        break;
      }
    }
  }

  /**
   * Handles the timer path. It returns early unless the activity is visible and InviteHostManager
   * allows the dialog, then requests a recommendation and shows it with timing value 1.
   */
  private void requestInviteData() {
    if (!isActivityVisible()) {
      return;
    }
    InviteHostManager instance = InviteHostManager.getInstance();
    if (!instance.shouldShowInviteDialog()) {
      return;
    }

    Logger.debug("InviteHost", "home 获取数据...", null);

    LiveHomeProtocol protocol = new LiveHomeProtocol();
    protocol.fetchRecommendHosts(2, null, null, 0, null, new LiveHomeProtocol.RecommendCallback() {
      @Override
      public void onFailure(FailEntity failEntity) {
        Logger.debug("InviteHost", "home 获取数据失败F", null);
      }

      @Override
      public void onSuccess(UserEntity userEntity) {
        if (userEntity != null) {
          // Checked again because the response arrives later and the activity may have left the
          // foreground meanwhile.
          if (!isActivityVisible()) {
            return;
          }
          if (inviteView != null) {
            inviteView.show(userEntity, 1);
          }
        } else {
          Logger.debug("InviteHost", "home 获取数据失败", null);
        }
      }
    });
  }

  @Override
  public void onInit() {
    // The timer is restarted only if event 28697 has already created it.
    if (timer != null) {
      timer.start(RemoteConfig.getInstance().getHomeStayTime() * 1000);
    }
    InviteHostManager instance =
        InviteHostManager.getInstance();
    instance.onHomepageEnter();

    // Schedules the delayed home check 2 s out, replacing any earlier pending check.
    handler.removeMessages(InviteCountdownTimer.ACTION_TIMES_UP);
    handler.sendEmptyMessageDelayed(InviteCountdownTimer.ACTION_TIMES_UP, 2000);
  }

  @Override
  public void onBecomeVisible() {
    //暂停计时器
    if (timer != null) {
      timer.stop();
    }
    //隐藏掉浮层
    dismissInviteView();
    InviteHostManager instance =
        InviteHostManager.getInstance();
    instance.onHomepageExit();
  }

  public void dismissInviteView() {
    if (inviteView != null) {
      inviteView.hide();
    }
  }

  /**
   * Uses the no-argument Handler constructor, so it runs on the looper of the thread that calls
   * bindView. The delegate is held weakly so pending messages do not keep it alive.
   */
  private static class DelegateHandler extends Handler {

    private WeakReference<InviteWatchDelegate> delegateRef;

    public DelegateHandler(InviteWatchDelegate delegate) {
      delegateRef = new WeakReference<>(delegate);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == InviteCountdownTimer.ACTION_TIMES_UP) {
        InviteWatchDelegate delegate =
            delegateRef != null ? delegateRef.get() : null;
        if (delegate == null) {
          return;
        }
        if (!delegate.isActivityVisible()) {
          return;
        }
        InviteHostManager instance =
            InviteHostManager.getInstance();

        // Stops the check unless InviteHostManager reports the page as active.
        if (!instance.isPageActive()) {
          Logger.println(Log.DEBUG, "InviteHost", "home 没进过房间", null);
          return;
        }
        if (!instance.shouldShowInviteDialog()) {
          return;
        }

        // 停留时长超过配置时长，则什么都不做
        long minute = RemoteConfig.getInstance().getRoomStayTimeLive() * 1000L;
        if (instance.getPlayDuration()
            >= minute) {
          Logger.println(Log.DEBUG, "InviteHost", "home 进房时间超过1分钟", null);
          return;
        }
        Logger.println(Log.DEBUG, "InviteHost", "home 获取数据...", null);
        // The current page number and page name are sent along with request type 4.
        int from = instance.getCurrentPage();
        String name = instance.getPageName();
        LiveHomeProtocol protocol = new LiveHomeProtocol();
        protocol.fetchRecommendHosts(
            4, null, null,
            from, name, new InviteHomeCallback(delegate)
        );
        // The manager state is reset as soon as the request is sent, before any response arrives.
        instance.resetState();
      }
    }
  }
}
