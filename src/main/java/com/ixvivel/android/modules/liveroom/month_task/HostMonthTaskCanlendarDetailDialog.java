/*
 * Shows a web page inside a centered dialog that fills the window height. The link passed to
 * showReplacing travels through the fragment arguments under the key "link". onViewCreated reads
 * it and loads it into a child BrowserFragment. The dialog closes when the close view is tapped or
 * when event code 8195 arrives. Any earlier dialog registered under the same tag is removed before
 * the new one is added.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseCenterDialogFragment;
import com.ixvivel.android.modules.webview.BrowserFragment;

public class HostMonthTaskCanlendarDetailDialog extends BaseCenterDialogFragment {
    /**
     * Serves as the fragment tag that showReplacing uses both to find an earlier instance and to
     * register the new one.
     */
    private static final String TAG = HostMonthTaskCanlendarDetailDialog.class.getSimpleName();
    @BindView(R.id.iv_close_window)
    View ivCloseWindow;
    /**
     * Filled from the arguments in onViewCreated; stays null if the dialog was created without
     * arguments.
     */
    private String link;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_month_task_host_canlendar_dialog;
    }

    /**
     * Uses two separate commit() transactions, one for the removal and one for the add, so it must
     * be called before the host's state is saved, since commit() throws after onSaveInstanceState.
     */
    public static void showReplacing(FragmentManager fm, String link) {
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment != null && !fragment.isRemoving()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }
        HostMonthTaskCanlendarDetailDialog dialog = new HostMonthTaskCanlendarDetailDialog();
        Bundle b = new Bundle();
        // The key must match the one read in onViewCreated, or the browser opens with an empty
        // link.
        b.putString("link", link);
        dialog.setArguments(b);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(dialog, TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the close button's, goes through dismissAllowingStateLoss, so
        // closing does not throw when the host state is already saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        super.onEventBusMainThread(event);

        if (event == null) {
            return;
        }
        // Only code 8195 is acted on here, after the base class has seen the event; every other
        // code is ignored.
        switch (event.getEventCode()) {
            case 8195:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int getWindowHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);

        activity = getBaseActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // An absent key gives an empty string; absent arguments leave the field null, and
            // either value is passed to the browser.
            link = bundle.getString("link", "");
        }

        try {
            // Any exception while creating or adding the browser is only printed, leaving the
            // dialog open with no page inside it.
            BrowserFragment fragment = BrowserFragment.create(link, null, "#2e3033");
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Placing the browser in the child fragment manager ties its lifetime to this dialog,
            // so it goes away when the dialog is dismissed.
            transaction.add(R.id.rl_browser, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivCloseWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
