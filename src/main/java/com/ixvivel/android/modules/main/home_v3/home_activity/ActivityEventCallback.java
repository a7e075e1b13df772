/*
 * Parses the activity-event list response. A successful body is parsed with the app's Gson into an
 * ActivityEventListEntity and stored on the delegate. A failure leaves the delegate's list
 * unchanged.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import app.util.CommonUtils;

class ActivityEventCallback implements RequestCallback {
  final HomeActivityDelegate delegate;

  ActivityEventCallback(HomeActivityDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onResult(ResultEntity resultEntity) {
    // Each successful result overwrites any list stored by an earlier call.
    delegate.activityList = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), ActivityEventListEntity.class);
  }

  @Override
  public void onFail(FailEntity failEntity) {
    if (failEntity != null) {
      TextUtils.isEmpty(failEntity.message);
    }
  }
}
