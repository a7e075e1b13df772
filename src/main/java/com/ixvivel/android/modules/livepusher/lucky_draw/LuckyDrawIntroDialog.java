/*
 * Bottom-anchored dialog that shows the lucky-draw rules page in an embedded BrowserFragment.
 * onCreateView inflates the layout, drops the title bar and sets the window animation. It then
 * adds the browser as a child fragment whose close event dismisses this dialog. onStart sizes the
 * window to full-screen or dialog width and full height, so fullScreen must be set before onStart
 * runs.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.webview.BrowserFragment;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.util.common.AppUtils;

public class LuckyDrawIntroDialog extends androidx.fragment.app.DialogFragment {


    private boolean fullScreen = false;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.nn_luckydraw_intro_dialog, null);
        ButterKnife.bind(this, mView);
        getContext();
        // Requested here, before the dialog's content is set, since Android rejects
        // requestWindowFeature once content has been added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        try {
            String guideUrl="";
            // h5 域名为空时，url提供为空
            if (CommonUtils.isNotEmpty((CharSequence) DispatcherUrls.getH5SvrUrl())) {
                // With an H5 base S, the page address becomes S/views/lucky_draw_rule.html.
                guideUrl = "${server_url}/views/lucky_draw_rule.html".replace("${server_url}", DispatcherUrls.getH5SvrUrl());
            }
            final BrowserFragment browserFragment = BrowserFragment.createWithUrl(guideUrl);
            browserFragment.setBackListener(new IntroBrowserCallback(this));
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rl_browser, browserFragment);
            // commit is asynchronous, so the browser fragment attaches after this method returns.
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = AppUtils.setBackgroundAndGetAttributes( 0, window);
                if (fullScreen) {
                    params.width = ScreenUtils.getFullScreenWidth(getContext());
                } else {
                    params.width = ScreenUtils.getDialogWidth(getContext());
                }
                // Width depends on fullScreen, while height always fills the parent.
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
