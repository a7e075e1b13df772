/*
 * Routes clicks from the payment-choice screen by an integer action code fixed at construction.
 * Action 0 hands the target to ChoosePaymentActivity.onConfirmClick, and action 1 opens
 * BrowserActivity on the withdrawal instructions page. The target is cast to ChoosePaymentActivity
 * in both cases, so it must be one.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;

public final class ChoosePaymentClickListener implements View.OnClickListener {
    // 0: handled by ChoosePaymentActivity, 1: opens the withdrawal instructions page
    public final int action;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ChoosePaymentActivity.onConfirmClick((ChoosePaymentActivity) this.target);
                return;
            case 1:
                ChoosePaymentActivity choosePaymentActivity = (ChoosePaymentActivity) this.target;
                BaseActivity currentActivity = choosePaymentActivity.getCurrentActivity();
                String h5SvrUrl = DispatcherUrls.getH5SvrUrl();
                // The page URL is built by putting the H5 server base into the template; if
                // getH5SvrUrl returns null or empty, the browser gets an empty URL instead.
                choosePaymentActivity.startActivity(BrowserActivity.createIntent(currentActivity, CommonUtils.isNotEmpty((CharSequence) h5SvrUrl) ? "${server_url}/views/withdraw_instruction_v2.html".replace("${server_url}", h5SvrUrl) : ""));
                return;
            default:
                // Any other action code throws a NullPointerException here.
                throw null;
        }
    }

    public ChoosePaymentClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }
}
