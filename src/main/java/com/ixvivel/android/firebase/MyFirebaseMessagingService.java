/*
 * Receives Firebase Cloud Messaging callbacks and turns them into local notifications and token
 * updates. Incoming messages, except uninstall-tracking ones, are wrapped in a NonoPushBean with
 * their data map and handed to NotificationHelper. New tokens are cached in a static field shared
 * with fetchToken and reported as a tracking event. They are then sent to the server for the
 * logged-in user or, if there is none, for a known guest.
 */
package com.ixvivel.android.firebase;

import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.ixvivel.android.protocols.AppGlobalProtocol;
import com.ixvivel.android.protocols.MsgBoxProtocol;
import com.ixvivel.android.protocols.PushProtocal;
import com.ixvivel.android.push.entity.NonoPushBean;

import app.log.Logger;
import app.push.PushMessageTypes;
import app.util.CommonUtils;
import app.session.ServerVersionDefaults;
import app.session.UserSession;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared by fetchToken and onNewToken; it stays empty until one of them receives a non-empty
     * token.
     */
    private static String cachedToken = "";
    private static boolean tokenInitialized = false;

    /**
     * Returns the token cached at this moment. When none is cached, it starts an asynchronous
     * instance-id lookup whose listener stores the result in cachedToken, not in this call's
     * return value.
     */
    public static String fetchToken() {
        try {
            if (CommonUtils.isEmpty(cachedToken)) {
                // Initialises FirebaseApp once per process before the first instance-id request.
                if (!tokenInitialized) {
                    FirebaseApp.initializeApp(AppInitHelper.getContext());
                    tokenInitialized = true;
                }
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(instanceIdResult -> {
                            String token = instanceIdResult.getToken();
                            if (CommonUtils.isNotEmpty(token)) {
                                cachedToken = token;
                            }
                        });
            }
            return cachedToken;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedToken;
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) return;
        try {
            // uninstall-tracking messages are not shown
            if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
                return;
            }
            Logger.error("MyFirebaseMessagingService", "From: " + remoteMessage.getFrom(), null);
            // getNotification() is null for data-only messages; the exception that causes is
            // caught below, so the message still reaches the notification step.
            Logger.error("MyFirebaseMessagingService", "Title: " + remoteMessage.getNotification().getTitle(), null);
            Logger.error("MyFirebaseMessagingService", "data: " + remoteMessage.getData().toString(), null);
            Logger.error("MyFirebaseMessagingService", "Notification Message Body: " + remoteMessage.getNotification().getBody(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NonoPushBean bean = new NonoPushBean();
        // The data map becomes the bean's extras, which NotificationHelper reads for the url, push
        // id, type, time and channel.
        bean.setExtra(remoteMessage.getData());
        NotificationHelper.showNotification(getApplicationContext(), bean, remoteMessage.getNotification());

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.error("MyFirebaseMessagingService", "new token: " + token, null);
        if(CommonUtils.isNotEmpty(token)) {
            cachedToken = token;
            Map<String, Object> params = new HashMap<>();
            params.put("newToken", token);
            AppInitHelper.trackEvent("AF_UPDATE_UNINSTALL_TOKEN", params);
            // A logged-in user's token is registered with both the push and message-box services.
            // Otherwise it is sent as a guest token, but only when a guest id exists.
            if (UserSession.isLoggedIn()) {
                new PushProtocal().updatePushToken(String.valueOf(UserSession.getUserId()), token, null, null);
                new MsgBoxProtocol().updateCommonConfig(0, token, PushMessageTypes.messageTypes, DeepLinkRouter.SUPPORTED_SCHEMES, ServerVersionDefaults.versions);
            } else if(!TextUtils.isEmpty(GuestInfoManager.getInstance().getGuestId())){
                new AppGlobalProtocol().updateGuestFcmToken(token);
            }
        }
    }
}
