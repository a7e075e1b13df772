/*
 * Checks that incoming pushes become system notifications. An FCM bundle goes to
 * MyFirebaseMessagingService.onMessageReceived, and a Xiaomi message goes to XiaomiPushReceiver.
 * Each test then reads back the notification posted to NotificationManager: its title, text and
 * channel, and the intent saved in its content PendingIntent. A link in url_scheme is expected as
 * the data of an intent that opens NonoActivity.
 */
package com.ixvivel.android.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvivel.android.entrance.NonoActivity;
import com.ixvivel.android.push.subject.xiaomi.XiaomiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aPushBecomesANotificationThatOpensItsLink() {
        // what FCM hands the service for a notification message with data
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Hana is live");
        push.putString("gcm.n.body", "Come and watch");
        // url_scheme and nono_push_id are not gcm.* keys, so they reach the service as plain data
        // entries. The service is expected to copy both onto the notification's intent.
        push.putString("url_scheme", "room://open?user_id=5");
        push.putString("nono_push_id", "p1");
        // Building the service through Robolectric runs onCreate first. onMessageReceived is then
        // called directly, without any messaging transport.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so the first posted notification is the
        // one this push produced.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Hana is live", shadowOf(shown).getContentTitle());
        assertEquals("Come and watch", shadowOf(shown).getContentText());
        assertEquals("com.pribevel.android.ROOM", shown.getChannelId());
        // getSavedIntent returns the Intent the PendingIntent was built from, so the test can
        // check where a tap would lead without firing it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NonoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("room://open?user_id=5", open.getDataString());
        // The push id travels as an extra, next to the link, to the activity that opens.
        assertEquals("p1", open.getStringExtra("nono_push_id"));
    }

    @Test
    public void aRoomPushWithoutAUserIdStillShowsItsNotification() {
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Hana is live");
        push.putString("gcm.n.body", "Come and watch");
        // No user_id is given, and push_t is set to the current time minus 1000 ms.
        push.putString("url_scheme", "room://open");
        push.putString("push_t", String.valueOf(System.currentTimeMillis() - 1000));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));

        Application app = RuntimeEnvironment.getApplication();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Hana is live", shadowOf(shown).getContentTitle());
        // The notification still carries the bare link. Deciding what to do without a user_id is
        // left to the activity that opens it.
        assertEquals("room://open", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
    }

    /** A third-party push reaches NonoPushReceiver by broadcast; without a title it shows under the app's name. */
    @Test
    public void aXiaomiPushWithoutALinkShowsUnderTheAppsNameAndOpensNothing() {
        MiPushMessage message = new MiPushMessage();
        message.setContent("New fans today");
        Application app = RuntimeEnvironment.getApplication();
        // The receiver's callback is called directly with the application as its context.
        new XiaomiPushReceiver().onNotificationMessageArrived(app, message);
        // The notification is posted only after the broadcast is delivered on the main looper.
        // Without idling, the list read below would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The message has no title, so the app name is used as the title.
        assertEquals("Pribevel", shadowOf(shown).getContentTitle());
        assertEquals("New fans today", shadowOf(shown).getContentText());
        // A push without a room link lands on the OTHER channel.
        assertEquals("com.pribevel.android.OTHER", shown.getChannelId());
        // A null data URI means tapping the notification opens no link.
        assertNull(shadowOf(shown.contentIntent).getSavedIntent().getData());
    }
}
