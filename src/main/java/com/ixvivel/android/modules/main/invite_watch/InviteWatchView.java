/*
 * Top banner inviting the user to watch a host. It is inflated from a ViewStub on first show and
 * reused afterwards. show fills the avatar, name and intro, slides the banner in, starts the frame
 * animation, schedules an auto-hide and reports an "expose" event. An upward fling or the timeout
 * slides it out; a tap opens the host's live room and hides it at once. InviteHostManager is told
 * when the banner is shown and reset when it is hidden, and release drops the context, stub, views
 * and pending timeouts.
 */
package com.ixvivel.android.modules.main.invite_watch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.AnimationListenerBase;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;
import app.settings.RemoteConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class InviteWatchView {

  private Context context;
  private ViewStub stub;

  private View rootView;

  private ImageView avatarView;
  private AnimationImageView animView;
  private TextView nameText;
  private TextView titleText;

  /**
   * True while the exit animation runs, so repeated animated hides start only one animation.
   */
  private boolean hiding = false;

  private UserEntity host;

  /**
   * The caller's source value, reported with each analytics event; 0 suppresses reporting.
   */
  private int timing;

  private GestureDetector.SimpleOnGestureListener gestureListener;
  private GestureDetector gestureDetector;
  private TimeoutHandler timeoutHandler;

  public InviteWatchView(Context context, ViewStub stub) {
    this.context = context;
    this.stub = stub;
    this.timeoutHandler = new TimeoutHandler(this);
  }

  public void release() {
    this.context = null;
    this.stub = null;
    this.rootView = null;
    this.animView = null;
    if (timeoutHandler != null) {
      timeoutHandler.removeCallbacksAndMessages(null);
    }
  }

  public void show(UserEntity host, int timing) {
    if (host == null) return;
    // While the banner is visible, a new host is ignored and the auto-hide timer is not restarted.
    if (rootView != null && rootView.getVisibility() == View.VISIBLE) return;

    // A ViewStub can be inflated only once. The inflated root is kept and reused, and after
    // release the null context and stub prevent inflation.
    if (rootView == null && context != null) {
      if (stub != null
          && rootView == null) {
        rootView = stub.inflate();
        avatarView = (ImageView) rootView.findViewById(R.id.anchor_head_view);
        animView = (AnimationImageView) rootView.findViewById(R.id.live_anim_view);
        nameText = (TextView) rootView.findViewById(R.id.anchor_name_text);
        titleText = (TextView) rootView.findViewById(R.id.live_title_text);

        // Kept GONE until the enter animation below makes the banner visible.
        rootView.setVisibility(View.GONE);
        // 向上滑动移除，点击进入直播间
        gestureListener = new InviteGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
        // The listener always returns true, so the banner consumes every touch and feeds it to the
        // gesture detector.
        rootView.setOnTouchListener((v, event) -> {
          gestureDetector.onTouchEvent(event);
          return true;
        });
      }
    }

    this.host = host;
    if (avatarView != null) {
      AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(host.avatar), avatarView,
          R.drawable.nn_icon_me_userhead_default);
    }
    if (nameText != null) {
      SpannableBuilder nameBuilder = new SpannableBuilder(host.loginname,
          new CustomCharacterStyle());
      nameText.setText(nameBuilder);
    }
    if (titleText != null) {
      String prompt = context.getString(R.string.invite_to_watch);
      SpannableBuilder spanBuilder = new SpannableBuilder();
      // Night mode selects the night color resources for both the prompt and the host intro.
      if (NightModeManager.getInstance().isNightMode()) {
        spanBuilder.appendSpan(prompt, new ForegroundColorSpan(
            context.getResources().getColor(R.color.night_theme_color_999999_50white)));
        spanBuilder.append(" ");
        spanBuilder.appendSpan(host.anchor_intro, new ForegroundColorSpan(
            context.getResources().getColor(R.color.night_theme_color_black_95white)));
      } else {
        spanBuilder.appendSpan(prompt, new ForegroundColorSpan(
            context.getResources().getColor(R.color.theme_color_999999_50white)));
        spanBuilder.append(" ");
        spanBuilder.appendSpan(host.anchor_intro, new ForegroundColorSpan(
            context.getResources().getColor(R.color.theme_color_black_95white)));
      }
      titleText.setText(spanBuilder);
    }

    this.timing = timing;

    // 执行进入动画
    if (rootView != null) {
      Animation show = AnimationUtils.loadAnimation(context, R.anim.nn_top_in);
      show.setDuration(500);
      rootView.setVisibility(View.VISIBLE);
      animView.startFrames();
      rootView.startAnimation(show);
    }

    // 获取自动消失掉时间
    // 5 是默认值，从服务器拿的时间单位为 s
    long showTime =
        RemoteConfig.getInstance().getShowTime() * 1000L;
    // The remote value is in seconds. For example, 8 gives 8000 ms, and 0 or a negative value
    // falls back to 5000 ms.
    if (showTime <= 0) {
      showTime = 5000;
    }
    // Earlier timeouts are cleared so each show gets the full display time.
    timeoutHandler.removeCallbacksAndMessages(null);
    timeoutHandler.sendEmptyMessageDelayed(10001, showTime);

    InviteHostManager instance =
        InviteHostManager.getInstance();
    // Marked as shown even when no root view could be inflated.
    instance.markInviteShown();

    reportEvent("expose");
  }

  public void hide() {
    hideView(true);
  }

  /**
   * animateOut is true for hide(), an upward fling and the timeout; a tap passes false to hide at
   * once. The call does nothing unless the banner is currently visible.
   */
  private void hideView(boolean animateOut) {
    if (rootView == null || rootView.getVisibility() != View.VISIBLE) return;
    if (animateOut) {
      // Returns before resetState, so a hide request made during a running exit animation does not
      // reset the manager again.
      if (hiding) return;
      hiding = true;
      // 执行退出动画
      Animation hide = AnimationUtils.loadAnimation(context, R.anim.nn_top_out);
      hide.setDuration(500);
      hide.setAnimationListener(new AnimationListenerBase() {
        @Override
        public void onAnimationEnd(Animation animation) {
          // Checked because release may clear rootView before the animation ends.
          if (rootView != null) {
            animView.stopFrames();
            rootView.setVisibility(View.GONE);
          }
          hiding = false;
        }
      });
      rootView.startAnimation(hide);
    } else {
      if (rootView != null) {
        animView.stopFrames();
        rootView.setVisibility(View.GONE);
      }
    }

    InviteHostManager instance =
        InviteHostManager.getInstance();
    // Called as soon as the hide starts, before the exit animation finishes.
    instance.resetState();
  }

  private class InviteGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // 上滑距离超过浮层一半高度才移除
      int halfDuration = rootView.getMeasuredHeight() > 0 ? (rootView.getMeasuredHeight() / 2) : 80;
      // e1.getY() minus e2.getY() is positive for an upward swipe, which must also exceed 400 px/s
      // vertically.
      if (e1.getY() - e2.getY() > halfDuration && Math.abs(velocityY) > 400) {
        hideView(true);
        return true;
      } else {
        return super.onFling(e1, e2, velocityX, velocityY);
      }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      // The click is reported before host and timing are cleared; after clearing, later
      // reportEvent calls return early.
      if (host != null && context != null) {
        CommonHelper.openLiveRoomForUser(context, host);
        reportEvent("click");

        host = null;
        timing = 0;

        InviteHostManager instance =
            InviteHostManager.getInstance();
        instance.resetState();
      }
      // Runs even when no host is set, hiding the banner without animation.
      hideView(false);
      return true;
    }
  }

  private void reportEvent(String type) {
    UserEntity host = this.host;
    // Nothing is reported without a host or with timing 0.
    if (host == null || timing == 0) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("host_id", String.valueOf(host.user_id));
    map.put("host_level", String.valueOf(host.level));
    map.put("live_Id", String.valueOf(host.log_id));
    map.put("live_status", host.isLiving() ? "1" : "0");
    map.put("m_total_count", String.valueOf(host.viewers));
    map.put("live_type", String.valueOf(host.live_type));
    map.put("live_subtype", String.valueOf(host.live_subtype));
    map.put("game_key", String.valueOf(host.game_key));
    map.put("game_type", String.valueOf(host.game_type));
    map.put("timing", String.valueOf(timing));
    map.put("report_data", host.report_data);
    AppLogger.logEvent4(AppInitHelper.getContext(), type, "client", "initiative_notify", map);
  }

  private static class TimeoutHandler extends Handler {

    private WeakReference<InviteWatchView> viewRef;

    public TimeoutHandler(InviteWatchView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      // 10001 is the message that show schedules for auto-hide; a banner that has already been
      // collected is skipped.
      if (msg.what == 10001) {
        InviteWatchView view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
          view.hideView(true);
        }
      }
    }
  }
}
