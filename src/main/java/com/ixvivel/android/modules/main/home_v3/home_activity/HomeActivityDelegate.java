/*
 * Shows one home activity popup and limits repeats per day. bindView registers an
 * "ACTIVITY_DIALOG" tab entry and requests the popup list 2 seconds later. onInit, once
 * activityList has entries, schedules showPopupTask 600 ms later. The task shows the first event
 * only if all of these hold: the activity is visible, event code 28697 has arrived, nothing was
 * shown yet, the tab position is 0 and no tab reports active. A date-and-id record in SharedPrefs
 * decides repeats across days. The back key closes the open popup, and unbindView cancels pending
 * posts.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.view.KeyEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.SharedPrefs;
import com.ixvivel.android.modules.main.TabStateManager;

import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页活动弹框
 */
public class HomeActivityDelegate extends BasePresenter {
    /**
     * Package-visible. This class only clears it after showing, so it must be filled from outside
     * before onInit can schedule the task.
     */
    ActivityEventListEntity activityList;
    @BindView(R.id.coordinator_dialog)
    CoordinatorLayout coordinatorLayout;
    private HomeActivityProtocol protocol = new HomeActivityProtocol();
    private ActivityEventView popupDialog;
    /**
     * Formats in the device's default time zone, so a "day" follows local device time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Once true, it blocks every later run of the show task for this delegate.
     */
    private boolean popupShown;
    private int tabPosition;
    /**
     * Becomes true only when an event with code 28697 arrives while the activity is active.
     */
    private boolean eventReady;

    private WeakHandler handler = new WeakHandler();

    private Runnable showPopupTask = new Runnable() {
        @Override
        public void run() {
            // 在Activity被回收或者Fragment从Activity上被取下来后，这里应该避免弹框。
            if (activityList == null || !isActivityVisible()) return;

            if (activityList.popup_list == null || activityList.popup_list.size() <= 0) return;

            if (!eventReady) return;

            if (popupShown) return;

            // Only the delegate set to tab position 0 shows the popup.
            if (tabPosition != 0) return;
            // 其他Tab当前在做同样的弹窗展示逻辑。
            if (TabStateManager.getInstance()
                    .hasActiveTab()) return;

            // Only the first event is considered; the rest of the list is ignored.
            ActivityEventListEntity.ActivityEvent event = activityList.popup_list.get(0);
            boolean show = false;

            String cacheDateStr = dateFormat.format(new Date());
            // Holds the id and date of the last popup shown. A null parse result or a null date
            // both count as never shown.
            String eventCache = SharedPrefs.get("SP_HOME_ACTIVITY_GUEST")
                    .getStringOrDefault("KEY_ACTIVITY_FREQUENCY_CACHE", "{}");
            ActivityShowCacheEntity cacheEntity = CommonUtils.fromJson(
                    eventCache, ActivityShowCacheEntity.class);
            // Example with last shown id "a" on an earlier day: today's event "a" with frequency 0
            // is skipped, "a" with frequency 1 shows, and "b" shows. If the stored date is today,
            // nothing shows.
            if (cacheEntity == null || cacheEntity.date == null) {
                show = true;
            } else if (!cacheEntity.date.equals(cacheDateStr)
                    && (!cacheEntity.id.equals(event.popup_id) || event.frequency == 1)) {
                // 日期不同时，新活动或每日弹一次的活动需要弹框
                show = true;
            }
            // 保存最后一次弹框的ID和日期
            if (show) {
                // The record is saved before the dialog opens, so a later run on the same day
                // finds today's date and skips.
                ActivityShowCacheEntity entity = new ActivityShowCacheEntity();
                entity.id = event.popup_id;
                entity.date = cacheDateStr;
                entity.frequency = event.frequency;
                String json = new Gson().toJson(entity);
                SharedPrefs.get("SP_HOME_ACTIVITY_GUEST")
                        .edit()
                        .putString("KEY_ACTIVITY_FREQUENCY_CACHE", json)
                        .apply();
            }

            if (show) {
                AppLogger.logEvent(getActivity(), null,
                        "popups", "open", null, null, null);

                if (popupDialog == null) {
                    popupDialog = new ActivityEventView(getActivity(), coordinatorLayout);
                    popupDialog.setDismissListener(new ActivityEventDismissListener(
                            HomeActivityDelegate.this));
                }
                // Sets this delegate's tab entry, registered in bindView, to state 1 before
                // showing.
                TabStateManager.getInstance().setTabState("ACTIVITY_DIALOG", 1);
                popupDialog.showEvent(event);
                // Clearing the list makes any later run stop at its first check.
                activityList = null;
                popupShown = true;
            }
        }
    };

    public HomeActivityDelegate(BaseActivity activity) {
        super(activity);
        getActivity().getIntent();
    }

    public void setTabPosition(int position) {
        tabPosition = position;
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (handler != null) {
            // Clears pending posts so neither the delayed request nor the show task fires after
            // unbinding.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Events that arrive while the activity is not active are ignored, so eventReady stays
        // false.
        if (!isActivityActive()) return;
        if (event != null && event.getEventCode() == 28697) {
            eventReady = true;
        }
    }

    @Override
    public void onInit() {
        if (activityList != null && activityList.popup_list != null && activityList
                .popup_list.size() > 0) {
            // Removing before posting leaves a single pending task when onInit runs more than
            // once.
            handler.removeCallbacks(showPopupTask);
            handler.postDelayed(showPopupTask, 600);
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        TabStateManager.getInstance().addTab(new TabStateManager.TabItem("ACTIVITY_DIALOG"));
        // The popup-list request starts 2000 ms after binding.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                protocol.requestPopupList(new ActivityEventCallback(HomeActivityDelegate.this));
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the back key only while the popup is showing; false lets the
        // host handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 在Activity上拦截返回键事件，关闭对话框
            if (popupDialog != null && popupDialog.isShown()) {
                popupDialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Stored as JSON under "KEY_ACTIVITY_FREQUENCY_CACHE". The saved frequency is not read back;
     * the check uses the current event's frequency.
     */
    public static class ActivityShowCacheEntity implements BaseEntity {
        public String id;
        public String date;
        public int frequency;
    }
}
