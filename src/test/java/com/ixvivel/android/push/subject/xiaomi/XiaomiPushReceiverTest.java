/*
 * Feeds XiaomiPushReceiver message objects from the MiPush SDK, then inspects the broadcasts it
 * sends and the activity it starts through Robolectric's shadow of the application. A register
 * result is expected to become an on_register broadcast that carries a NonoPushBean, but only when
 * its result code is 0. A clicked notification is expected to be broadcast and also to open
 * SplashActivity with the message's url_scheme extra.
 */
package com.ixvivel.android.push.subject.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixvivel.android.push.entity.NonoPushBean;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XiaomiPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the result of a register command whose only argument, reg-1, is expected to come back
     * as the bean's content.
     */
    private MiPushCommandMessage register(long resultCode) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand("register");
        message.setCommandArguments(Arrays.asList("reg-1"));
        message.setResultCode(resultCode);
        return message;
    }

    @Test
    public void onlyASuccessfulRegisterReachesThePushReceivers() {
        XiaomiPushReceiver receiver = new XiaomiPushReceiver();
        // A nonzero result code must produce no broadcast at all.
        receiver.onCommandResult(app, register(70000001L));
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().isEmpty());

        receiver.onCommandResult(app, register(0L));
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // With code 0 the list holds exactly one intent, which also confirms that the failed
        // register above sent nothing.
        assertEquals(1, sent.size());
        assertEquals("com.pribevel.android.on_register", sent.get(0).getAction());
        // The bean travels as a Serializable extra named message_info and records which platform
        // it came from.
        NonoPushBean bean = (NonoPushBean) sent.get(0).getSerializableExtra("message_info");
        assertEquals("reg-1", bean.getContent());
        assertEquals(NonoPushBean.Platform.XIAOMI, bean.getPlatform());
    }

    @Test
    public void aClickedNotificationOpensTheSplashWithThePushExtras() {
        MiPushMessage message = new MiPushMessage();
        message.setContent("hello");
        // The url_scheme extra is expected to reach the started screen unchanged.
        message.getExtra().put("url_scheme", "room://open?user_id=5");
        new XiaomiPushReceiver().onNotificationMessageClicked(app, message);

        // The click is broadcast before anything else; get(0) is the first broadcast of this test.
        assertEquals("com.pribevel.android.on_message_clicked", Shadows.shadowOf(app).getBroadcastIntents().get(0).getAction());
        // getNextStartedActivity returns the intent the receiver started without running it, so
        // its target class and extras can be read.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixvivel.android.modules.splash.SplashActivity", started.getComponent().getClassName());
        assertEquals("room://open?user_id=5", started.getStringExtra("url_scheme"));
    }
}
