/*
 * Turns push broadcasts back into PushCallback calls. Subclasses implement the five callbacks, and
 * onReceive routes each intent by its action string. The payload is read from the "message_info"
 * serializable extra.
 */
package com.ixvivel.android.push.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvivel.android.push.entity.NonoPushBean;

public abstract class BasePushReceiver extends BroadcastReceiver implements PushCallback {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action ends handling quietly, and an action outside the five
        // cases below is ignored.
        if (intent == null) return;
        // The bean may be null, for example on the unregister broadcast, which sends none and
        // whose callback takes only the context.
        NonoPushBean bean = (NonoPushBean) intent.getSerializableExtra("message_info");
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            case "com.pribevel.android.on_message":
                onMessage(context, bean);
                break;
            case "com.pribevel.android.on_register":
                onRegister(context, bean);
                break;
            case "com.pribevel.android.on_unregister":
                onUnregister(context);
                break;
            case "com.pribevel.android.on_message_arrived":
                onMessageArrived(context, bean);
                break;
            case "com.pribevel.android.on_message_clicked":
                onMessageClicked(context, bean);
                break;
        }
    }
}
