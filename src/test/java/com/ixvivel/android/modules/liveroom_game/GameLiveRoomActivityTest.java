package com.ixvivel.android.modules.liveroom_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.StandInApplication;
import websocket.RoomSocketManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameLiveRoomActivityTest {

    private static ActivityController<GameLiveRoomActivity> opened;

    /** Opens the room of roomId; its host is live (as after a start at the stand-in) unless the test took it off the air. */
    @SuppressWarnings("unchecked")
    public static GameLiveRoomActivity open(int roomId) throws InterruptedException {
        ((java.util.Map<Integer, Boolean>) StandInApplication.server.memory.computeIfAbsent("liveroom.live",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).putIfAbsent(roomId, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLiveRoomActivity.class).putExtra("roomId", roomId);
        opened = Robolectric.buildActivity(GameLiveRoomActivity.class, intent).setup();
        GameLiveRoomActivity activity = opened.get();
        TextView name = activity.findViewById(R.id.tv_name);
        await(() -> name.getText().length() > 0);
        return activity;
    }

    /** Ends the room open() opened and drops the room socket, so that the room no longer answers it or sets the chat's shared params. */
    public static void close() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
        RoomSocketManager.getInstance().disconnect();
    }

    private void send(GameLiveRoomActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText(text);
        activity.findViewById(R.id.send_chat_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheGameRoomWithItsHostAndAsksAGuestWhoChatsToLogIn() throws Exception {
        GameLiveRoomActivity activity = open(42);
        assertEquals("User42", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Live room of User42", ((TextView) activity.findViewById(R.id.tv_game_room_announce_title)).getText().toString());
        assertTrue(((java.util.Map<?, ?>) StandInApplication.server.memory.get("liveroom.viewers")).containsKey(42));

        send(activity, "hello");
        assertEquals("NonoLoginDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
    }

    @Test
    public void turnedSidewaysTheGameRoomShowsItsLandscapeTopAndBackTurnsItUpright() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLiveRoomActivity.class).putExtra("roomId", 4851);
        ActivityController<GameLiveRoomActivity> controller = Robolectric.buildActivity(GameLiveRoomActivity.class, intent).setup();
        GameLiveRoomActivity room = controller.get();
        await(() -> ((TextView) room.findViewById(R.id.tv_name)).getText().length() > 0);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(room.isLandscape());
        await(() -> "User4851".contentEquals(((TextView) room.findViewById(R.id.tv_host_name)).getText()));
        // back in landscape turns the screen upright instead of leaving the room
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        assertFalse(room.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTapOnFollowInTheHostInfoTabFollowsTheHost() throws Exception {
        start.TestSession.signIn(43120);
        GameLiveRoomActivity room = open(20004);
        ((androidx.viewpager.widget.ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1);
        android.view.View root = room.getWindow().getDecorView();
        await(() -> start.TestSession.texts(root).contains(";Follow;"));
        // a tap lands on the nearest clickable view under the shown word
        android.view.View tapped = room.findViewById(R.id.tv_host_follow);
        while (!tapped.isClickable()) {
            tapped = (android.view.View) tapped.getParent();
        }
        tapped.performClick();
        await(() -> start.TestSession.texts(root).contains(";Following;"));
        assertTrue(((java.util.Map<Integer, java.util.Set<Integer>>) StandInApplication.server.memory.get("liveroom.follows")).get(43120).contains(20004));
        close();
        start.TestSession.signOut();
    }
}
