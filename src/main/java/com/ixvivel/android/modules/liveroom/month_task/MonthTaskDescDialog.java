/*
 * Shows the host's month task description as a bottom dialog hosting a BrowserFragment, with the
 * level task id carried in the fragment arguments and placed in the page URL. Layout, landscape
 * sizing and the replace-by-tag show logic follow the same pattern as the calendar dialog. It
 * keeps a reference to the embedded BrowserFragment so that a month task progress event from the
 * event bus can be passed into the page while the dialog is open.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;
import com.ixvivel.android.modules.liveroom.month_task.entity.OnMonthTaskProgress;
import com.ixvivel.android.modules.webview.BrowserFragment;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.log.Logger;
import app.session.UserSession;

/**
 * 主播的月任务说明Dialog
 */

public class MonthTaskDescDialog extends BaseBottomDialogFragment {
    private static final String TAG = MonthTaskDescDialog.class.getSimpleName();

    /**
     * The -1 stays in place, and so ends up in the URL, only if the fragment has no arguments;
     * showForLevel always sets it.
     */
    private long levelTaskId = -1;

    /**
     * Set in onViewCreated and read by the event handler; it stays null if building the page
     * threw, and progress events are then dropped.
     */
    private BrowserFragment browserFragment;
    /**
     * Works like MonthTaskCalendarDialog.showNew, but stores levelTaskId in the arguments so the
     * value survives if the fragment is recreated.
     */
    public static void showForLevel(FragmentManager fragmentManager, long levelTaskId) {
        MonthTaskDescDialog eventQuestionListDialog;
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null && !prev.isRemoving()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }
        eventQuestionListDialog = new MonthTaskDescDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("levelTaskId",levelTaskId);
        eventQuestionListDialog.setArguments(bundle);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(eventQuestionListDialog, TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_month_task_host_desc;
    }

    @Override
    public int getWindowHeight() {
        return ScreenUtils.getScreenHeight(activity);
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        super.onEventBusMainThread(event);
        if (event == null) {
            return;
        }
        switch (event.getEventCode()) {
            case 8195:
                dismissAllowingStateLoss();
                return;
            case 28719:
                // Events with this code must carry an OnMonthTaskProgress as data, since it is
                // cast without a check; a null payload is still passed to the page.
                OnMonthTaskProgress onMonthTaskProgress = (OnMonthTaskProgress) event.getData();
                Logger.debug("ooo OnMonthTaskProgress: " + onMonthTaskProgress);
                if (browserFragment != null) {
                    browserFragment.setMonthTaskProgress(onMonthTaskProgress);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        if (!isLandscape()) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        // 设置宽度
        params.width = ScreenUtils.dpToPx(getContext(), 375);
        // 设置高度
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置显示位置
        params.gravity = Gravity.END;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        activity = getBaseActivity();
        Bundle args = getArguments();
        // getLong returns 0 if the key is missing from a non-null bundle.
        if (args != null) {
            levelTaskId = args.getLong("levelTaskId");
        }

        try {
            String url = "";
            String h5Url = DispatcherUrls.getH5SvrUrl();
            if (CommonUtils.isNotEmpty(h5Url)) {
                // Same substitution as the calendar page but without the calendar panel parameter;
                // level task 7 gives levelTaskId=7 in the query.
                url = "${server_url}/views/task_anchor.html?hostid=${hostid}&levelTaskId=${levelTaskId}&__header=0"
                        .replace("${server_url}", h5Url)
                        .replace("${hostid}", String.valueOf(UserSession.getUserId()))
                        .replace("${levelTaskId}", String.valueOf(levelTaskId));
            }
            // The fragment is stored in the field before the transaction commits, so progress
            // events arriving from here on reach it.
            browserFragment = BrowserFragment.createWithUrl(url);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.rl_browser, browserFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
