/*
 * Shows the subscription instructions in a dialog by embedding a browser fragment into
 * R.id.rl_browser; the fragment comes from ARouter's "/main/browser" route, with the URL that
 * CommonService supplies. show() replaces any instance under the same tag, onStart sizes the
 * window for landscape live rooms, and event 8195 or the back button closes it through
 * dismissAllowingStateLoss.
 */
package com.pribevel.subscribe.pay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pribevel.android.R;
import com.pribevel.base.common.BaseCommonDialogFragment;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.utils.ScreenUtils;

public class FansGroupDescDialog extends BaseCommonDialogFragment {

    public static void show(FragmentManager manager) {
        Fragment dialog = manager.findFragmentByTag("FansGroupDescDialog");
        // Removing the old instance first keeps repeated taps from stacking copies under the same
        // tag.
        if(dialog != null && !dialog.isRemoving()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(dialog);
            transaction.commitAllowingStateLoss();
        }
        dialog = new FansGroupDescDialog();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "FansGroupDescDialog");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fansgroup_desc;
    }

    @Override
    public int getDialogHeight() {
        // Full screen height of the activity that onViewCreated stores in the base-class activity
        // field.
        return ScreenUtils.getScreenHeight(this.activity);
    }

    @Override
    public void onEventBusMainThread(EventWrapper paramEventWrapper) {
        // The base handling runs first; then only code 8195 closes this dialog, a code that also
        // closes FansGroupBuyDialog.
        super.onEventBusMainThread(paramEventWrapper);
        if(paramEventWrapper == null) {
            return;
        }
        if(paramEventWrapper.getEventCode() == 8195) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window == null) {
            return;
        }
        CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
        boolean landScape = false;
        if(commonService != null) {
            landScape = commonService.isGameLiveRoomLandscape(this.getHostActivity());
        }
        // As in the purchase dialog, landscape follows isGameLiveRoomLandscape and gives a 375dp-wide,
        // full-height window.
        if(landScape) {
            WindowManager.LayoutParams windowAttributes = window.getAttributes();
            windowAttributes.dimAmount = getDimAmount();
            windowAttributes.width = ScreenUtils.dpToPx(getContext(), 375);
            windowAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            windowAttributes.gravity = Gravity.END;
            window.setAttributes(windowAttributes);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        activity = getHostActivity();
        // Any failure here, such as an unresolved CommonService, a route result that is not a
        // Fragment or a failed commit, is only printed, and the dialog then opens without the
        // page.
        try {
            CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
            Fragment browserFragment = (Fragment) ARouter.getInstance().build("/main/browser")
                    .withString("NONOLIVE_BROWSER_URL", commonService.getSubscribeInstructionUrl())
                    .navigation();
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.add(R.id.rl_browser, browserFragment);
            beginTransaction.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Back goes through dismiss(), which uses dismissAllowingStateLoss.
        view.findViewById(R.id.iv_back).setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        this.dismissAllowingStateLoss();
    }
}
