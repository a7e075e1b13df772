/*
 * Controls the hidden debug-settings button on the about screen. A long press on the logo, or
 * event 28695 posted by DebugLongPressTask, flips the button's visibility. The new state is saved
 * in the "SHOW_DEBUG_SETTINGS_BUTTON" preference, which setupViews reads back on the next bind.
 * Tapping the visible button opens NonoDebugActivity. bindView must run first because it fills the
 * view fields and installs the listeners.
 */
package com.ixvivel.android.modules.setting.about;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import app.util.CommonUtils;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.setting.NonoDebugActivity;

public class DebugSwitchDelegate extends BasePresenter {

  @BindView(R.id.logo)
  LongPressImageView logoImageView;
  @BindView(R.id.debug_settings_btn)
  Button debugSettingsBtn;

  /**
   * Overwritten from the preference in setupViews; the true default applies only before binding.
   */
  private boolean settingsButtonVisible = true;

  public DebugSwitchDelegate(BaseActivity activity) {
    super(activity);
  }

  @Override
  public void bindView(View source) {
    super.bindView(source);
    setupViews();
  }

  private void setupViews() {
    logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        toggleSettingsButton();
        // Returning true consumes the long click, so performLongClick in DebugLongPressTask
        // returns true and the event fallback is not posted.
        return true;
      }
    });
    settingsButtonVisible = (boolean) CommonUtils.getPreference(getActivity(), "SHOW_DEBUG_SETTINGS_BUTTON", false);
    debugSettingsBtn.setVisibility(settingsButtonVisible ? View.VISIBLE : View.GONE);
    debugSettingsBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().startActivity(new Intent(getActivity(), NonoDebugActivity.class));
      }
    });

  }

  private void toggleSettingsButton() {
    // Guards against a null button field, as before binding or after the binding's unbind.
    if (debugSettingsBtn != null) {
      settingsButtonVisible = !settingsButtonVisible;
      debugSettingsBtn.setVisibility(settingsButtonVisible ? View.VISIBLE : View.GONE);
      CommonUtils.putPreference(getActivity(), "SHOW_DEBUG_SETTINGS_BUTTON", settingsButtonVisible);
    }
  }


  @Override
  public void unbindView() {
    super.unbindView();
  }

  @Override
  public void onEventBusMainThread(EventWrapper w) {
    int code = w.getEventCode();
    switch (code) {
      // Performs the same toggle as the logo's long-click listener.
      case 28695: {
        toggleSettingsButton();
        break;
      }
      default:
        break;
    }
  }
}
