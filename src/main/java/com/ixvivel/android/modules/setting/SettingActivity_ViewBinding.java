/*
 * Wires SettingActivity to its layout. The constructor looks up each required view by id, casts
 * the row views to MeItemLayout and stores them in the activity's fields. It keeps its own
 * reference to each clickable view and gives that view a DebouncingOnClickListener that forwards
 * to SettingActivity.onClick. unbind undoes this once: it nulls the activity fields, removes the
 * listeners and drops the references. The live history and salary details views get only a
 * listener and no activity field, and the three dividers get only a field.
 */
package com.ixvivel.android.modules.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.me.view.MeItemLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings are already cleared.
   */
  private SettingActivity target;

  /**
   * Keeps one reference per clickable view so unbind can detach each listener even after the
   * activity fields are nulled. liveHistoryView and salaryDetailsView exist only here.
   */
  private View liveNotificationView;
  private View liveFloatWindowView;
  private View liveRecordView;
  private View luckDrawView;
  private View connectedAccountView;
  private View aboutView;
  private View logoutView;
  private View themeView;
  private View coinsView;
  private View countryOrRegionView;
  private View alertSoundView;
  private View followSettingView;
  private View playbackView;
  private View accountMgrView;
  private View liveHistoryView;
  private View salaryDetailsView;

  /**
   * Every lookup uses findRequiredView, so construction throws if the layout is missing any of
   * these ids. The string argument names the field or method for that error.
   */
  public SettingActivity_ViewBinding(SettingActivity activity, View view) {
    this.target = activity;

    View liveNotificationItemView = Utils.findRequiredView(view, R.id.live_notification_item, "field 'liveNotificationItem' and method 'onClick'");
    // castView checks that the found view is a MeItemLayout before it is stored in the activity
    // field, and names the field in its error.
    activity.liveNotificationItem = Utils.castView(liveNotificationItemView, R.id.live_notification_item, "field 'liveNotificationItem'", MeItemLayout.class);
    this.liveNotificationView = liveNotificationItemView;
    // The listener is an anonymous class that captures activity, so the view holds the activity
    // until unbind removes the listener. Debouncing drops further clicks until the current one has
    // been dispatched, so a quick double tap reaches onClick once.
    liveNotificationItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // Each row below follows the same pattern: find the view, cast it into the field, remember the
    // view and attach the forwarding listener.
    View liveFloatWindowItemView = Utils.findRequiredView(view, R.id.live_float_window_item, "field 'liveFloatWindowItem' and method 'onClick'");
    activity.liveFloatWindowItem = Utils.castView(liveFloatWindowItemView, R.id.live_float_window_item, "field 'liveFloatWindowItem'", MeItemLayout.class);
    this.liveFloatWindowView = liveFloatWindowItemView;
    // Float window row: its onClick case opens the switch page without a login callback.
    liveFloatWindowItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    View liveRecordItemView = Utils.findRequiredView(view, R.id.live_record_item, "field 'live_record_item' and method 'onClick'");
    activity.live_record_item = Utils.castView(liveRecordItemView, R.id.live_record_item, "field 'live_record_item'", MeItemLayout.class);
    this.liveRecordView = liveRecordItemView;
    liveRecordItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // Dividers are plain Views, so they get no cast and no listener, only the activity field.
    activity.liveMiniWindowDivider = Utils.findRequiredView(view, R.id.live_mini_window_divider, "field 'liveMiniWindowDivider'");
    View luckDrawItemView  = Utils.findRequiredView(view, R.id.luck_draw_item, "field 'luckdrawItem' and method 'onClick'");
    activity.luckdrawItem = Utils.castView(luckDrawItemView, R.id.luck_draw_item, "field 'luckdrawItem'", MeItemLayout.class);
    this.luckDrawView = luckDrawItemView;
    luckDrawItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    View connectedAccountItemView = Utils.findRequiredView(view, R.id.connected_account_item, "field 'connectedAccountItem' and method 'onClick'");
    activity.connectedAccountItem = Utils.castView(connectedAccountItemView, R.id.connected_account_item, "field 'connectedAccountItem'", MeItemLayout.class);
    this.connectedAccountView = connectedAccountItemView;
    connectedAccountItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    View aboutItemView = Utils.findRequiredView(view, R.id.about_item, "field 'aboutItem' and method 'onClick'");
    activity.aboutItem = Utils.castView(aboutItemView, R.id.about_item, "field 'aboutItem'", MeItemLayout.class);
    this.aboutView = aboutItemView;
    aboutItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // Clicks on the logout row reach onClick, which asks for login before showing the confirm
    // dialog.
    View logoutItemView = Utils.findRequiredView(view, R.id.logout_item, "field 'logoutItem' and method 'onClick'");
    activity.logoutItem = Utils.castView(logoutItemView, R.id.logout_item, "field 'logoutItem'", MeItemLayout.class);
    this.logoutView = logoutItemView;
    logoutItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // Theme row: like the float window row, its onClick case runs without asking for login.
    View themeItemView = Utils.findRequiredView(view, R.id.theme_item, "field 'themeItem' and method 'onClick'");
    activity.themeItem = Utils.castView(themeItemView, R.id.theme_item, "field 'themeItem'", MeItemLayout.class);
    this.themeView = themeItemView;
    themeItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // Coins row: onClick opens coins and logs the coinlist event only inside the login callback.
    View coinsItemView = Utils.findRequiredView(view, R.id.coins_item, "field 'coinsItem' and method 'onClick'");
    activity.coinsItem = Utils.castView(coinsItemView, R.id.coins_item, "field 'coinsItem'", MeItemLayout.class);
    this.coinsView = coinsItemView;
    coinsItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // Country row: it is bound and clickable even while refreshCountryRegionVisibility keeps it
    // hidden.
    View countryOrRegionItemView = Utils.findRequiredView(view, R.id.country_or_region_item, "field 'countryOrRegionItem' and method 'onClick'");
    activity.countryOrRegionItem = Utils.castView(countryOrRegionItemView, R.id.country_or_region_item, "field 'countryOrRegionItem'", MeItemLayout.class);
    this.countryOrRegionView = countryOrRegionItemView;
    countryOrRegionItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // The country row's divider; refreshCountryRegionVisibility toggles it together with the row.
    activity.countryRegionDivider = Utils.findRequiredView(view, R.id.country_or_region_divider, "field 'countryRegionDivider'");
    View alertSoundItemView = Utils.findRequiredView(view, R.id.alert_sound_item, "field 'alertSoundItem' and method 'onClick'");
    activity.alertSoundItem = Utils.castView(alertSoundItemView, R.id.alert_sound_item, "field 'alertSoundItem'", MeItemLayout.class);
    this.alertSoundView = alertSoundItemView;
    alertSoundItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    View followSettingItemView = Utils.findRequiredView(view, R.id.follow_setting_item, "field 'followSettingItem' and method 'onClick'");
    activity.followSettingItem = Utils.castView(followSettingItemView, R.id.follow_setting_item, "field 'followSettingItem'", MeItemLayout.class);
    this.followSettingView = followSettingItemView;
    followSettingItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    View playbackItemView = Utils.findRequiredView(view, R.id.playback_item, "field 'playbackItem' and method 'onClick'");
    activity.playbackItem = Utils.castView(playbackItemView, R.id.playback_item, "field 'playbackItem'", MeItemLayout.class);
    this.playbackView = playbackItemView;
    playbackItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // The id is spelled alert_sound_item_divier, and the layout must use the same spelling for
    // findRequiredView to find it.
    activity.soundDivider = Utils.findRequiredView(view, R.id.alert_sound_item_divier, "field 'soundDivider'");
    // The account manager row is the last row with a field; the two views after it have listeners
    // only.
    View accountMgrItemView = Utils.findRequiredView(view, R.id.account_mgr_item, "field 'accountMgrItem' and method 'onClick'");
    activity.accountMgrItem = Utils.castView(accountMgrItemView, R.id.account_mgr_item, "field 'accountMgrItem'", MeItemLayout.class);
    this.accountMgrView = accountMgrItemView;
    accountMgrItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // This view has no activity field, so the description names only the method and the view is
    // stored only in liveHistoryView.
    this.liveHistoryView = Utils.findRequiredView(view, R.id.live_history_item, "method 'onClick'");
    this.liveHistoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
    // Like live history, this view gets only a listener and is kept in salaryDetailsView.
    this.salaryDetailsView = Utils.findRequiredView(view, R.id.salary_details_item, "method 'onClick'");
    this.salaryDetailsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        activity.onClick(param1View);
      }
    });
  }

  /**
   * Clears target first, then nulls every activity field, then detaches each listener and drops
   * each view reference. After this, the row fields in SettingActivity are null.
   */
  @Override
  public void unbind() {
    SettingActivity activity = this.target;
    // A second unbind finds target null and throws instead of touching views that are already
    // cleared.
    if (activity == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    // liveHistoryView and salaryDetailsView have no activity field, so for them only the view
    // references below are cleared.
    activity.liveNotificationItem = null;
    activity.liveFloatWindowItem = null;
    activity.live_record_item = null;
    activity.liveMiniWindowDivider = null;
    activity.luckdrawItem = null;
    activity.connectedAccountItem = null;
    activity.aboutItem = null;
    activity.logoutItem = null;
    activity.themeItem = null;
    activity.coinsItem = null;
    activity.countryOrRegionItem = null;
    activity.countryRegionDivider = null;
    activity.alertSoundItem = null;
    activity.followSettingItem = null;
    activity.playbackItem = null;
    activity.soundDivider = null;
    activity.accountMgrItem = null;
    // Removing the listener drops the anonymous class's hold on the activity, and the view field
    // is cleared after it.
    this.liveNotificationView.setOnClickListener(null);
    this.liveNotificationView = null;
    this.liveFloatWindowView.setOnClickListener(null);
    this.liveFloatWindowView = null;
    this.liveRecordView.setOnClickListener(null);
    this.liveRecordView = null;
    this.luckDrawView.setOnClickListener(null);
    this.luckDrawView = null;
    this.connectedAccountView.setOnClickListener(null);
    this.connectedAccountView = null;
    this.aboutView.setOnClickListener(null);
    this.aboutView = null;
    this.logoutView.setOnClickListener(null);
    this.logoutView = null;
    this.themeView.setOnClickListener(null);
    this.themeView = null;
    this.coinsView.setOnClickListener(null);
    this.coinsView = null;
    this.countryOrRegionView.setOnClickListener(null);
    this.countryOrRegionView = null;
    this.alertSoundView.setOnClickListener(null);
    this.alertSoundView = null;
    this.followSettingView.setOnClickListener(null);
    this.followSettingView = null;
    this.playbackView.setOnClickListener(null);
    this.playbackView = null;
    this.accountMgrView.setOnClickListener(null);
    this.accountMgrView = null;
    // These two views are reached only through this binding's own fields.
    this.liveHistoryView.setOnClickListener(null);
    this.liveHistoryView = null;
    this.salaryDetailsView.setOnClickListener(null);
    this.salaryDetailsView = null;
  }
}
