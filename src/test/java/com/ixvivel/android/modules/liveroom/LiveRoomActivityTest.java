package com.ixvivel.android.modules.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.session.UserSession;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = StandInApplication.class)
public class LiveRoomActivityTest {

    /** Each test has a new stand-in; the addresses an earlier test's app kept in statics follow it. */
    @Before
    public void pointCachedAddressesAtTheStandIn() {
        String url = StandInApplication.server.baseUrl();
        DispatcherUrls.setDispatcherString(url);
        DispatcherUrls.setCloudAcsvrUrl(url);
        DispatcherUrls.setImDispatcherUrl(url);
        DispatcherUrls.setImgSvrUrl(url);
        DispatcherUrls.setAppLogSvrUrl(url);
        UserSession.logout();
    }

    private LiveRoomActivity open(boolean signedIn) {
        socketLog().clear(); // the stand-in lives through the run: only this test's messages
        if (signedIn) {
            LoginUserEntity me = new LoginUserEntity();
            me.user_id = 7;
            me.accessToken = "token7";
            me.loginname = "Viewer7";
            me.country = "TW"; // as every signed-in user has: the room's interactive socket address carries it
            UserSession.setCurrentUser(me);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", 42);
        return Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
    }

    private static List<String> socketLog() {
        return ((ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET)).log;
    }

    private static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    private static void send(LiveRoomActivity room, String text) {
        room.findViewById(R.id.tv_chat_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) room.findViewById(R.id.chat_input_edit)).setText(text);
        room.findViewById(R.id.send_chat_btn).performClick();
    }

    @Test
    public void entersTheRoomAndShowsItsHost() {
        LiveRoomActivity room = open(false);
        TextView name = room.findViewById(R.id.mm_nickname);
        assertTrue(idleUntil(() -> name.getText().toString().contains("User42")));
        assertTrue(StandInApplication.server.log.contains("GET /nonolive/gappserv/live/enterstudio"));
        assertTrue(StandInApplication.server.log.contains("GET /nonolive/gappserv/live/liveserver"));
    }

    @Test
    public void typedChatGoesOverTheRoomSocket() {
        LiveRoomActivity room = open(true);
        assertTrue(idleUntil(() -> socketLog().contains("enterRoom 42")));
        send(room, "hello");
        assertTrue(idleUntil(() -> socketLog().contains("sendMsg 42")));
        assertTrue(idleUntil(() -> ((TextView) room.findViewById(R.id.chat_input_edit)).getText().length() == 0));
    }

    @Test
    public void emptyChatIsNotSent() throws InterruptedException {
        LiveRoomActivity room = open(true);
        assertTrue(idleUntil(() -> socketLog().contains("enterRoom 42")));
        int sent = Collections.frequency(socketLog(), "sendMsg 42");
        send(room, "   ");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, Collections.frequency(socketLog(), "sendMsg 42"));
    }
}
