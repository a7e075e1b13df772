/*
 * Shows the host's month task calendar as a bottom dialog whose body is a BrowserFragment loading
 * an H5 page. showNew replaces any dialog already added under the same tag, onViewCreated builds
 * the page URL from the H5 server address and the signed-in user id, and onStart, in landscape
 * only, turns the window into a 375 dp wide panel pinned to the end edge at full height. One event
 * bus code closes the dialog.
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
import com.ixvivel.android.modules.webview.BrowserFragment;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.session.UserSession;

public class MonthTaskCalendarDialog extends BaseBottomDialogFragment {
    private static final String TAG = MonthTaskCalendarDialog.class.getSimpleName();

    public static void showNew(FragmentManager fragmentManager) {
        MonthTaskCalendarDialog eventQuestionListDialog;
        // An earlier instance still attached under TAG is removed first, so this method leaves at
        // most one calendar dialog added; one already being removed is left alone.
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null && !prev.isRemoving()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }
        eventQuestionListDialog = new MonthTaskCalendarDialog();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(eventQuestionListDialog, TAG);
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, at the cost of the transaction being lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_month_task_host_canlendar;
    }

    @Override
    public int getWindowHeight() {
        return ScreenUtils.getScreenHeight(activity);
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through dismissAllowingStateLoss, so closing after state is saved
        // does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        super.onEventBusMainThread(event);
        if (event == null) {
            return;
        }
        switch (event.getEventCode()) {
            // This event code closes the dialog; all other codes only reach the superclass
            // handler.
            case 8195:
                dismissAllowingStateLoss();
                return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // In portrait nothing below runs, so the window attributes are left unchanged.
        if (!isLandscape()) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // 375 dp is converted for the screen density, so at a density of 2.0 the panel is 750 px
        // wide.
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

        try {
            // If the H5 server address is empty, url stays empty and the BrowserFragment is still
            // added with that empty URL.
            String url = "";
            String h5Url = DispatcherUrls.getH5SvrUrl();
            if (CommonUtils.isNotEmpty(h5Url)) {
                // Each placeholder is swapped by plain string replace; a user id of 42 yields
                // hostid=42 in the query.
                url = "${server_url}/views/task_anchor.html?pannel=calendar&hostid=${hostid}&__header=0"
                        .replace("${server_url}", h5Url)
                        .replace("${hostid}", String.valueOf(UserSession.getUserId()));
            }
            Fragment fragment = BrowserFragment.createWithUrl(url);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.rl_browser, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
