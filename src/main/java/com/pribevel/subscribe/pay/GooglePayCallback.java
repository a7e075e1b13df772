/*
 * Reports the Google subscription outcome for the SubscribePayModule it holds. Success posts event
 * 53267, which FansGroupBuyDialog handles by closing and showing the congratulation dialog. A
 * failure is toasted only when its code is above 9, with the text built by CommonUtils from the
 * failure and the subscribe-failed string; a null failure or a code of 9 or below shows nothing.
 */
package com.pribevel.subscribe.pay;

import com.pribevel.android.R;
import com.pribevel.base.googlepay.util.Purchase;
import com.pribevel.base.protocol.entity.GoogleSubEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.SubscribeProtocol;

import app.util.CommonUtils;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

class GooglePayCallback implements SubscribeProtocol.SubscribeListener {
    final SubscribePayModule payModule;

    GooglePayCallback(SubscribePayModule paraModule) {
        this.payModule = paraModule;
    }

    @Override
    public void onSubscribed(Purchase purchase, GoogleSubEntity sub) {
        AppUtils.postEvent(53267, EventBus.getDefault());
    }

    @Override
    public void onSubscribeFailed(Purchase purchase, FailEntity fail) {
        if(fail != null && fail.code > 9) {
            String errorMsg = CommonUtils.buildErrorMessage(fail,
                    this.payModule.activity.getResources().getString(R.string.subscribe_failed));
            ToastUtils.show(this.payModule.activity, errorMsg);
        }
    }
}
