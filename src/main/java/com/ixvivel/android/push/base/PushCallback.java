/*
 * Callback set for push events, with one method per action that BasePushReceiver dispatches; only
 * unregister carries no NonoPushBean.
 */
package com.ixvivel.android.push.base;

import android.content.Context;

import com.ixvivel.android.push.entity.NonoPushBean;

public interface PushCallback {
    void onRegister(Context context, NonoPushBean bean);
    void onUnregister(Context context);
    void onMessage(Context context, NonoPushBean bean);
    void onMessageArrived(Context context, NonoPushBean bean);
    void onMessageClicked(Context context, NonoPushBean bean);
}
