// Stand-in for Huawei Mobile Services push (com.huawei.hms), a push service no registry serves:
// the receiver an app extends. With no HMS here, only broadcasts a test sends reach it: a token
// extra ("device_token") goes to onToken, a message ("pushMsg", bytes) to onPushMsg.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("device_token");
        if (token != null) {
            onToken(context, token);
        }
        byte[] msg = intent.getByteArrayExtra("pushMsg");
        if (msg != null) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            if (!onPushMsg(context, msg, extras)) {
                onPushMsg(context, msg, token);
            }
        }
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onToken(Context context, String token) {
    }
}
