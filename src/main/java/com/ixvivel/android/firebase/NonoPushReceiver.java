/*
 * Handles callbacks from a third-party push channel: registration, raw messages, clicks and
 * arrivals. On registration, the channel's token content and platform name are reported to the
 * server for a logged-in user and kept in static fields. A ping message sends those stored values
 * back as a status update. An arrived message is shown through NotificationHelper with no Firebase
 * notification part, so it gets the fixed app title.
 */
package com.ixvivel.android.firebase;

import android.content.Context;

import com.ixvivel.android.protocols.PushProtocal;
import com.ixvivel.android.push.base.BasePushReceiver;
import com.ixvivel.android.push.entity.NonoPushBean;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.util.common.AppUtils;

public class NonoPushReceiver extends BasePushReceiver {
    /**
     * Last registered token content and platform name; set to empty on unregister and read when
     * answering a ping.
     */
    public static String lastPushContent;
    public static String lastPushPlatform;

    @Override
    public void onUnregister(Context context) {
        lastPushContent = "";
        lastPushPlatform = "";
    }

    @Override
    public void onRegister(Context context, NonoPushBean nonoPushMessage) {
        if (context == null || nonoPushMessage == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            new PushProtocal().updatePushToken(String.valueOf(UserSession.getUserId()), null, nonoPushMessage.getContent(), nonoPushMessage.getPlatform().getName());
        }
        lastPushContent = nonoPushMessage.getContent();
        lastPushPlatform = nonoPushMessage.getPlatform().getName();
        AppUtils.newBuilderString("注册成功").append(lastPushContent).append("        ").append(lastPushPlatform).toString();
    }

    @Override
    public void onMessage(Context context, NonoPushBean nonoPushMessage) {
        if (context == null || nonoPushMessage == null) {
            return;
        }
        // Answers a server ping with the values saved at registration, which are still null if no
        // registration has happened in this process.
        if ("ping".equals(nonoPushMessage.getContent())) {
            new PushProtocal().updateStatus(lastPushContent, lastPushPlatform, PushProtocal.Status.USE_THIRD);
        }
    }

    @Override
    public void onMessageClicked(Context context, NonoPushBean nonoPushMessage) {
        if(context == null || nonoPushMessage == null){
            return;
        }
        // Only clicks from the Xiaomi platform produce an analytics event.
        if(NonoPushBean.Platform.XIAOMI.equals(nonoPushMessage.getPlatform())){
            AppLogger.logEvent(context, "xiaomi_click", null, null);
        }
    }

    @Override
    public void onMessageArrived(Context context, NonoPushBean nonoPushMessage) {
        if (nonoPushMessage == null || context == null) {
            return;
        }
        NotificationHelper.showNotification(context, nonoPushMessage, null);
    }
}
