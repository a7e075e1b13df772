/*
 * Turns a push payload into a system notification that opens NonoActivity. The title and body come
 * from the Firebase notification part when present, or else from the bean's content under a fixed
 * app title. Delivery fields come from the bean's extras and are logged as an open_receive event
 * when the payload's timestamp is set and not ahead of the cloud clock. The deep link's scheme
 * then picks one of two channels, which is created on Android O and later. The notification gets a
 * fresh id and is posted.
 */
package com.ixvivel.android.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.pribevel.android.R;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.entrance.NonoActivity;
import com.ixvivel.android.push.entity.NonoPushBean;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {

    /**
     * Mixed into each notification id so two posts in the same millisecond still get different
     * ids; reset before it grows past 999999.
     */
    private static AtomicInteger notificationCounter = new AtomicInteger(0);

    public static void showNotification(Context ctx, NonoPushBean nonoPushMessage, RemoteMessage.Notification pushNotification) {
        if (ctx == null || nonoPushMessage == null)
            return;
        String title, message;
        // A Firebase notification part takes precedence; otherwise the title is fixed and the body
        // is the bean's content.
        if (pushNotification != null) {
            title = pushNotification.getTitle();
            message = pushNotification.getBody();
            pushNotification.getIcon();
        } else {
            message = nonoPushMessage.getContent();
            title = "Pribevel";
        }
        String url = null;
        String pushId = null;
        String pushType = null;
        String pushInfo = null;
        String pushTime = null;
        String channelId = null;
        Map<String, String> extras = nonoPushMessage.getExtra();
        if (extras != null) {
            url = extras.get("url_scheme");
            pushId = extras.get("nono_push_id");
            pushType = extras.get("push_type");
            pushInfo = extras.get("push_info");
            pushTime = extras.get("push_t");
            // The push_channel value from the extras is only used in the event; channelId is
            // overwritten below with one of two fixed ids.
            channelId = extras.get("push_channel");
        }
        Logger.error("NotificationHelper", "Notification actionUrl: " + url, null);
        Logger.error("NotificationHelper", "Notification pushId: " + pushId, null);
        Logger.error("NotificationHelper", "Notification pushType: " + pushType, null);
        Logger.error("NotificationHelper", "Notification pushInfo: " + pushInfo, null);
        Logger.error("NotificationHelper", "Notification pushTime: " + pushTime, null);
        long receiveTime = 0;
        try {
            // A missing or non-numeric push_t leaves receiveTime at 0, which skips the receive
            // event.
            receiveTime = Long.parseLong(pushTime);
        } catch (Exception e) {
        }
        long cloudTime = GuestInfoManager.getCloudTime();
        // Logs only when the send time is known and not later than the cloud time: push_t 1000
        // with cloud time 1500 logs, and cloud time 900 does not.
        if (receiveTime > 0 && cloudTime >= receiveTime) {
            // The delay is measured against the device clock, while the check above uses cloud
            // time.
            long delayMillis = System.currentTimeMillis() - receiveTime;
            String channelScheme = null;
            String uid = null;
            if (CommonUtils.isNotEmpty(url)) {
                Uri uri = Uri.parse(url);
                channelScheme = uri.getScheme();
                // For room links the trimmed user_id query value is added to the event.
                if ("room".equals(channelScheme)) {
                    uid = uri.getQueryParameter("user_id");
                    if (uid != null) uid = uid.trim();
                }
            }
            AppLogger.logEvent(ctx, "open_receive", pushType, pushInfo, pushId, url, delayMillis, uid, channelScheme, channelId);
        }

        //no title, no message
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) return;
        // By this point the receive event has already been logged, even for payloads that lacked a
        // title or body.
        String pushTarget = null;
        if (!CommonUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                pushTarget = uri.getScheme();
            }
        }
        // Room links go to the ROOM channel and everything else, including a missing url, goes to
        // OTHER; both the channel id and its title derive from this choice.
        String intentUri = "room".equals(pushTarget) ? "ROOM" : "OTHER";
        String channelTitle = "Channel Pribevel_" + intentUri;
        channelId = "com.pribevel.android." + intentUri;

        BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.nn_icon_launcher);

        if (notificationCounter.get() > 999999) {
            notificationCounter.set(1);
        }

        // The cast binds before the multiplication, so the millisecond clock is narrowed to int
        // and the product wraps in int arithmetic. The counter is then added and Math.abs applied,
        // giving an id that varies with both time and call count.
        int notificationID = (int) System.currentTimeMillis() * 100;
        notificationID = Math.abs(notificationCounter.incrementAndGet() + notificationID);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created silent, without vibration or lights. On O and later the
                // channel's settings govern sound, so the builder's sound only takes effect below
                // O.
                NotificationChannel mChannel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mChannel.setVibrationPattern(null);
                mChannel.setSound(null, null);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                NotificationManager notifManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notifManager != null) {
                    notifManager.createNotificationChannel(mChannel);
                }
            }

            Notification.Builder mBuilder = new Notification.Builder(ctx, channelId);
            notification = buildNotification(mBuilder, ctx, title, message, pushId, url, notificationID);
        } else {
            Notification.Builder mBuilder = new Notification.Builder(ctx);
            notification = buildNotification(mBuilder, ctx, title, message, pushId, url, notificationID);
        }
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            notificationManager.notify(notificationID, notification);
        }

    }

    private static Notification buildNotification(Notification.Builder mBuilder, Context context, String title, String message, String pushId, String url, int notificationID) {
        // The notification id doubles as the request code, so each notification gets its own
        // one-shot PendingIntent instead of sharing another's extras.
        PendingIntent intent = PendingIntent.getActivity(context, notificationID,
                NonoActivity.buildLaunchIntent(context, pushId, url), PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = mBuilder.setContentIntent(intent)
                .setContentTitle(title).setContentText(message)
                .setSmallIcon(R.drawable.nn_notification_icon).setWhen(System.currentTimeMillis())
                .setShowWhen(true).setAutoCancel(true)
                .setSound(soundUri).build();
        return notification;
    }
}
