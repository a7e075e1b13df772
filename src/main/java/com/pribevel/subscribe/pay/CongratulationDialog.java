/*
 * Shows a full-screen dialog fragment with a single finish button. show replaces any live instance
 * found under the same tag. The dialog closes on the button, on EventBus event 8195, or whenever
 * the fragment pauses. onStart applies immersive window flags only when CommonService reports a
 * landscape game live room, then sets dimming and full size.
 */
package com.pribevel.subscribe.pay;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribevel.android.R;
import com.pribevel.base.common.BaseCommonFragment;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.CommonService;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CongratulationDialog extends BaseCommonFragment {

    /**
     * Used as the fragment tag, so show can find an earlier instance.
     */
    private static String TAG = CongratulationDialog.class.getSimpleName();

    TextView finishButton;

    public static void show(FragmentManager fm) {
        Fragment git = fm.findFragmentByTag(TAG);
        // An instance already being removed is skipped; otherwise it is removed in its own
        // transaction before the new one is added. Both commits allow state loss, so calling show
        // after state is saved does not throw.
        if (git != null && !git.isRemoving()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(git);
            transaction.commitAllowingStateLoss();
        }
        CongratulationDialog fragment = new CongratulationDialog();
        fragment.setArguments(new Bundle());
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(fragment, TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Routes every dismiss, including DismissClickListener's, through
        // dismissAllowingStateLoss.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, 0);
        // Window features must be requested before content is added, so this runs before super
        // inflates the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogDuangAnim;
        // Colour 0 makes the window background fully transparent.
        AppUtils.setWindowBackgroundColor(0, getDialog().getWindow());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper message) {
        if (message == null) {
            return;
        }
        int sourceEvent = message.getEventCode();
        // Only event 8195 closes the dialog; other codes are ignored.
        if (sourceEvent == 8195) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is closed whenever the fragment pauses, so it does not outlive the screen
        // going to the background.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        CommonService service = ARouter.getInstance().navigation(CommonService.class);
        // Without a CommonService provider, this is treated as not a landscape game live room.
        boolean ds = service != null ? service.isGameLiveRoomLandscape(getHostActivity()) : false;
        if (ds) {
            // The window is made non-focusable while the immersive fullscreen and
            // hidden-navigation flags are set on the decor view, then made focusable again.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            int sdkInt = Build.VERSION.SDK_INT;
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The dim behind the dialog is 0.6, and the window fills the screen in both
            // directions.
            params.dimAmount = 0.6f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishButton = view.findViewById(R.id.tv_finish);
        // The finish button closes the dialog through the overridden dismiss.
        finishButton.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fans_group_congratulation_dialog;
    }
}
