/*
 * Shows an activity-event overlay inside a CoordinatorLayout. showEvent inflates a fresh layout on
 * each call, fills the background image and an optional action button, wires the click listeners
 * and makes the overlay visible, with a scale-in animation when animEnabled is set. dismiss hides
 * the overlay either immediately or after an exit animation. The dismissing flag blocks a second
 * dismiss while the animation runs, and hideNow reports the dismissal to the registered listener.
 * handleLink maps a link scheme to a screen: a live room, the browser, a channel list, the wallet
 * behind a login, or a ranking.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankActivity;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.category.view.CategoryDetailActivityV2;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;

import app.util.CommonUtils;

public class ActivityEventView {

  private View eventView;
  Context context;
  private CoordinatorLayout parentLayout;
  View fullView;
  Button goButton;
  ImageView closeButton;
  ImageView backgroundView;
  ActivityEventListEntity.ActivityEvent event;
  private View animTarget;
  private DialogInterface.OnDismissListener dismissListener;
  /**
   * Chooses between the animated and the immediate branches in both showEvent and dismiss.
   */
  private boolean animEnabled = false;
  /**
   * True only between the start of the exit animation and hideNow, so overlapping dismiss calls
   * start only one animation.
   */
  private boolean dismissing;

  public ActivityEventView(Context context, View parent) {
    this.context = context;
    // The parent must be a CoordinatorLayout, or this cast throws. A null parent makes showEvent
    // store the event and then return without drawing anything.
    parentLayout = (CoordinatorLayout) parent;
  }

  /**
   * Does nothing if no overlay was ever inflated. Otherwise it hides the overlay, notifies the
   * listener with a null dialog, and clears dismissing so a later dismiss can run again.
   */
  private void hideNow() {
    if (eventView != null) {
      eventView.setVisibility(View.GONE);
      if (dismissListener != null) {
        dismissListener.onDismiss(null);
      }
      dismissing = false;
    }
  }

  public boolean isShown() {
    // View.isShown is true only when the view and all of its ancestors are visible and attached,
    // so a detached or GONE overlay counts as not shown.
    return eventView != null && eventView.isShown();
  }

  public void setDismissListener(DialogInterface.OnDismissListener listener) {
    dismissListener = listener;
  }

  public void showEvent(ActivityEventListEntity.ActivityEvent event) {
    // The event is recorded before the parent and visibility checks below, so the field is updated
    // even when nothing new is drawn.
    if (event == null) return;
    this.event = event;
    // While an overlay is already visible, a new call does not replace it.
    if (parentLayout == null || isShown()) return;
    if (eventView != null) {
      ((ViewGroup) eventView.getParent()).removeView(eventView);
    }
    // Inflating with a null root discards the layout params of the XML root, and addView then
    // gives the view the parent's default params.
    eventView = LayoutInflater.from(context).inflate(R.layout.nn_home_activity_event_view, null);
    parentLayout.addView(eventView);
    animTarget = eventView.findViewById(R.id.v_dialog_anim);
    backgroundView = (ImageView) eventView.findViewById(R.id.iv_background);
    goButton = (Button) eventView.findViewById(R.id.btn_go);
    closeButton = (ImageView) eventView.findViewById(R.id.iv_close);
    fullView = eventView.findViewById(R.id.layout_full_view);

    // 赋值
    if (this.event != null && !TextUtils.isEmpty(this.event.background)) {
      // A background URL is required. Without one, the code takes the else branch, wires no
      // listeners and calls dismiss.
      AppInitHelper.getImageLoader().displayImage(this.event.background, backgroundView, 0);
      // The button is shown only when both the label and the redirect target are non-empty;
      // otherwise it is blanked and removed from layout.
      if (!TextUtils.isEmpty(this.event.btn_text)
          && !TextUtils.isEmpty(this.event.redirect_content)) {
        goButton.setVisibility(View.VISIBLE);
        goButton.setText(this.event.btn_text);
      } else {
        goButton.setText("");
        goButton.setVisibility(View.GONE);
      }
    } else {
      // dismiss acts only if the newly added view already reports isShown; otherwise the view
      // stays attached with the visibility set in its layout.
      dismiss();
      return;
    }

    // 绑定事件
    goButton.setOnClickListener(new PopupActionClickListener(this));
    closeButton.setOnClickListener(new PopupCloseClickListener(this));
    fullView.setOnClickListener(new PopupNoopClickListener(this));

    // Both branches set the overlay VISIBLE; only the animated branch also plays the scale-in
    // animation on the inner target view.
    if(animEnabled) {
      eventView.setVisibility(View.VISIBLE);
      Animation show = AnimationUtils.loadAnimation(context, R.anim.nn_dialog_duang_in);
      animTarget.startAnimation(show);
    } else {
      eventView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Dispatches on the scheme. action is the string handed to the browser or checked for emptiness,
   * and uri supplies the query parameters. A scheme that matches no case does nothing.
   */
  final void handleLink(String schema, String action, Uri uri) {
    switch (schema) {
      //直播间
      case "room": {
        String hostId = uri.getQueryParameter("user_id");
        String liveType = uri.getQueryParameter("live_type");
        uri.getQueryParameter("live_mode");
        String screenType = uri.getQueryParameter("screen_type");
        // A live room opens only when user_id is present and not blank. Each id is converted with
        // parseIntSafe before the call.
        if (hostId != null && !TextUtils.isEmpty(hostId.trim())) {
          CommonHelper.openLiveRoom(context, CommonUtils.parseIntSafe(hostId), CommonUtils.parseIntSafe(liveType),
              CommonUtils.parseIntSafe(screenType));
        }
        break;
      }
      //打开网页
      case "http":
      case "https": {
        // For web links, action is passed as the URL to BrowserActivity.
        if (context == null || TextUtils.isEmpty(action)) return;
        context.startActivity(BrowserActivity.createIntent(context, action));
        break;
      }
      //リスト画面
      case "channel_detail": {
        String channelKey = uri.getQueryParameter("channel_key");
        String channelTitle = uri.getQueryParameter("channel_title");
        // An empty action skips navigation even though only the query values are used; a missing
        // channel_key or channel_title becomes an empty string.
        if (context != null && !TextUtils.isEmpty(action)) {
          channelKey = channelKey == null ? "" : channelKey;
          channelTitle = channelTitle == null ? "" : channelTitle;
          CategoryDetailActivityV2.Companion.start(context, channelKey, channelTitle);
        }
        break;
      }
      //充值
      case "topup": {
        if (context == null ||TextUtils.isEmpty(action)) return;
        // The wallet screen is opened from the callback's invoke rather than directly after this
        // call.
        LoginActivity.startLoginWithCallback(context, "", new EntityCallback() {
          @Override
          public void invoke() {
            context.startActivity(WalletActivity.createIntent(context));
          }
        });
        break;
      }
      //排行榜
      case "ranks": {
        if (context == null) return;
        String type = uri.getQueryParameter("type");
        // A "sender" type opens the ranking with 1. "host", any other value, or a missing type
        // opens it with 0.
        if ("host".equals(type)) {
          TotalRankActivity.start(context, 0);
        } else if ("sender".equals(type)) {
          TotalRankActivity.start(context, 1);
        } else {
          TotalRankActivity.start(context, 0);
        }
        break;
      }
    }
  }

  public void dismiss() {
    // Ignored when nothing is visible or when an exit animation is already running.
    if (!isShown() || dismissing) return;

    if(!animEnabled) {
      hideNow();
      return;
    }

    if(animTarget == null) return;
    // 执行缩小动画
    Animation hide = AnimationUtils.loadAnimation(context, R.anim.nn_dialog_duang_out);
    hide.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        hideNow();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    // The flag is set before the animation starts, so a dismiss call made during the animation
    // returns early; hideNow clears the flag when the animation ends.
    dismissing = true;
    animTarget.startAnimation(hide);
  }
}
