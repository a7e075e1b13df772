/*
 * Hosts one BrowserFragment that loads a URL passed in through intent extras, and puts a login
 * step in front of noble pages for guests. createIntent packs the URL and a source tag into the
 * extras, and onCreate reads both back. onCreate then either closes the screen with a toast,
 * relies on the fragment the system restored, or adds a new fragment to the anchor view. The
 * source tag also decides whether the status bar shows. Lifecycle event 8277 opens the live-end
 * dialog, but only while the activity is resumed.
 */
package com.ixvivel.android.modules.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.multi_guest.dialog.GuestDialogs;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary;

import app.session.UserSession;
import app.log.Logger;
import app.util.CommonUtils;

public class BrowserActivity extends BaseActivity {
  /**
   * Stays null when the intent lacks the extra; "profile_play_back".equals(null) is false, so the
   * status bar then stays visible.
   */
  private String source = null;
  /**
   * Passes a null source, which the three-argument overload turns into "default".
   */
  public static Intent createIntent(Context c, String url) {
    return createIntent(c, url, null);
  }
  /**
   * Reads the source field, so onCreate must set it before this runs. A failing transaction is
   * only printed, which leaves the anchor empty.
   */
  private void showFragment(String url) {
    try {
      BrowserFragment fragment = BrowserFragment.create(url, source, null);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(R.id.browser_fragment_anchor, fragment);
      ft.commit();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  @Override
  public int getLayoutId() {
    return R.layout.nn_browser_activity_v2;
  }

  @Override
  public boolean isStatusBarVisible() {
    return !"profile_play_back".equals(source);
  }

  @Override
  public boolean isStatusBarColorEnabled() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.nn_transparent));
    String url = null;
    if (getIntent() != null) {
      url = getIntent().getStringExtra("NONOLIVE_BROWSER_URL");
      source = getIntent().getStringExtra("NONOLIVE_BROWSER_FROM");
      Logger.info("BrowserActivity mUrl:" + url + " from:" + source);
    }

    // A missing or empty URL closes the screen before any fragment exists. The return stops the
    // rest of setup.
    if (CommonUtils.isEmpty(url)) {
      showLongToast(getString(R.string.h5_page_not_found));
      finish();
      return;
    }

    // After a restore, the fragment manager re-creates the old fragment itself, so adding another
    // here would stack two browsers in the same anchor.
    if (savedInstanceState != null
        && getSupportFragmentManager().findFragmentById(R.id.browser_fragment_anchor) != null) {
      return;
    }

    if (!UserSession.isLoggedIn()
        && (url.contains("/views/noble.html?host_id=") || url.contains("/views/noble.zh.html?host_id="))) {
      // noble 页面需要先登录
      String loginUrl = url;
      // The fragment is added only when the login callback runs, so a guest who does not log in
      // gets no page.
      LoginActivity.startLoginWithCallback(getCurrentActivity(), "", ()->showFragment(loginUrl));
    } else {
      showFragment(url);
    }
  }

  public static Intent createIntent(Context c, String url, String from) {
    // Null or empty becomes "default", so the source extra always holds a value.
    if (CommonUtils.isEmpty(from)) {
      from = "default";
    }
    Intent intent = new Intent(c, BrowserActivity.class);
    intent.putExtra("NONOLIVE_BROWSER_URL", url);
    intent.putExtra("NONOLIVE_BROWSER_FROM", from);
    return intent;
  }

  @Override
  public void onLifecycleEvent(EventWrapper event) {
    if (event == null) {
      return;
    }
    // Events that arrive before the activity is created are dropped.
    if (!isCreated()) {
      return;
    }
    switch (event.getEventCode()) {
      case 8277:
        // The payload must be a MsgOnOfflineSummary.MsgData. Events that arrive while the activity
        // is not resumed are ignored, not queued.
        if (isResumed()) {
          MsgOnOfflineSummary.MsgData data = (MsgOnOfflineSummary.MsgData) event.getData();
          GuestDialogs.showLiveEndDialog(getCurrentActivity(), data);
        }
        break;
    }
  }
}
