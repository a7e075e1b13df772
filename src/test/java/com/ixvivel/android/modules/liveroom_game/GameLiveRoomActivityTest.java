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

    /**
     * The controller of the last room open() built; a later open() replaces it, and close() and
     * the rotation test drive its lifecycle.
     */
    private static ActivityController<GameLiveRoomActivity> opened;

    /** Opens the room of roomId; its host is live (as after a start at the stand-in) unless the test took it off the air. */
    @SuppressWarnings("unchecked")
    public static GameLiveRoomActivity open(int roomId) throws InterruptedException {
        ((java.util.Map<Integer, Boolean>) StandInApplication.server.memory.computeIfAbsent("liveroom.live",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).putIfAbsent(roomId, true);
        // The room is chosen only by the roomId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLiveRoomActivity.class).putExtra("roomId", roomId);
        // setup() runs create, start and resume; the controller is kept for later pause, stop,
        // destroy or configuration changes.
        opened = Robolectric.buildActivity(GameLiveRoomActivity.class, intent).setup();
        GameLiveRoomActivity activity = opened.get();
        TextView name = activity.findViewById(R.id.tv_name);
        // The host's name arrives asynchronously, so a non-empty name marks the room as loaded.
        await(() -> name.getText().length() > 0);
        return activity;
    }

    /** Ends the room open() opened and drops the room socket, so that the room no longer answers it or sets the chat's shared params. */
    public static void close() {
        // Without a kept controller, teardown is skipped, but the socket is still disconnected
        // below.
        if (opened != null) {
            // Steps the activity down in lifecycle order before the reference is dropped.
            opened.pause().stop().destroy();
            opened = null;
        }
        RoomSocketManager.getInstance().disconnect();
    }

    /**
     * Fills the chat input and taps send, then runs the work the tap posted to the main looper.
     */
    private void send(GameLiveRoomActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText(text);
        activity.findViewById(R.id.send_chat_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheGameRoomWithItsHostAndAsksAGuestWhoChatsToLogIn() throws Exception {
        // No sign-in comes first, so the viewer is a guest.
        GameLiveRoomActivity activity = open(42);
        assertEquals("User42", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Live room of User42", ((TextView) activity.findViewById(R.id.tv_game_room_announce_title)).getText().toString());
        // The room's id as a key in liveroom.viewers shows that entering registered the viewer at
        // the server.
        assertTrue(((java.util.Map<?, ?>) StandInApplication.server.memory.get("liveroom.viewers")).containsKey(42));

        send(activity, "hello");
        // Compares the class's simple name, so the dialog's type is checked without a reference to
        // its class.
        assertEquals("NonoLoginDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
    }

    /** Lays the room's window out on a 720x1280 phone and tells whether the view is shown with a size. */
    static boolean shownWithSize(GameLiveRoomActivity room, int id) {
        android.view.View root = room.getWindow().getDecorView();
        // Width and height swap when the room is landscape: 720x1280 upright, 1280x720 sideways.
        int w = room.isLandscape() ? 1280 : 720, h = room.isLandscape() ? 720 : 1280;
        // EXACTLY specs force the decor view to the phone's size, so child views get real bounds.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        android.view.View v = room.findViewById(id);
        // isShown needs the view and all its parents to be visible; width and height are non-zero
        // only if the layout gave the view room.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    @Test
    public void aViewerReachesTheRoomsControlsChatsGivesAndCloses() throws Exception {
        start.TestSession.signIn(43121).loginname = "Viewer43121";
        GameLiveRoomActivity room = open(20001);
        // Passing the resource entry name as the message names the control that failed.
        for (int id : new int[]{R.id.chat_et, R.id.nn_room_btn_emoji, R.id.iv_quick_speak_portrait, R.id.nn_room_btn_entrance,
                R.id.send_gift_btn, R.id.iv_close_room, R.id.iv_game_rotate}) {
            assertTrue(room.getResources().getResourceEntryName(id), shownWithSize(room, id));
        }
        // quick speak opens its bar of quick chats over the chat bar
        room.findViewById(R.id.iv_quick_speak_portrait).performClick();
        android.view.View bars = room.findViewById(R.id.coordinator_dialog);
        // The container is looked up again on each poll, because it may not exist in the bar yet.
        await(() -> bars.findViewById(R.id.rl_quick_speak_container) != null && bars.findViewById(R.id.rl_quick_speak_container).isShown());
        // the chat entry opens the input row; an empty line is not sent, a typed one is
        room.findViewById(R.id.chat_et).performClick();
        assertTrue(shownWithSize(room, R.id.chat_input_edit));
        assertTrue(shownWithSize(room, R.id.send_chat_btn));
        java.util.List<String> log = ((standin.ChatSocketServer) StandInApplication.server.memory.get(standin.DataRoutes.SOCKET)).log;
        await(() -> log.contains("enterRoom 20001") && RoomSocketManager.getInstance().isConnected());
        send(room, "gg");
        await(() -> start.TestSession.texts(room.findViewById(R.id.public_chat_view)).contains("gg"));
        // Counts the sendMsg lines before the empty send, to compare with the count afterwards.
        long before = log.stream().filter(l -> l.startsWith("sendMsg")).count();
        // Moves the main looper's clock 3 s ahead, running whatever was posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        send(room, "");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // An unchanged count shows that the empty line sent nothing.
        assertEquals(before, log.stream().filter(l -> l.startsWith("sendMsg")).count());
        // the emoji panel's delete shows with the panel
        room.findViewById(R.id.nn_room_btn_emoji).performClick();
        assertTrue(shownWithSize(room, R.id.btn_emotion_delete));
        // the gift button opens the gift panel
        room.findViewById(R.id.send_gift_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownWithSize(room, R.id.gift_send_wrap_layout));
        room.findViewById(R.id.iv_close_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button finishes the room; close() then tears the activity down.
        assertTrue(room.isFinishing());
        close();
        start.TestSession.signOut();
    }

    @Test
    public void turnedSidewaysTheGameRoomShowsItsLandscapeTopAndBackTurnsItUpright() throws Exception {
        // a live host's room (a room whose host is not live shows the live end, which takes no menu taps)
        GameLiveRoomActivity room = open(4851);
        // Keeps this room's controller at hand for the configuration change below.
        ActivityController<GameLiveRoomActivity> controller = opened;
        // the rotate button asks for landscape
        assertTrue(shownWithSize(room, R.id.iv_game_rotate));
        room.findViewById(R.id.iv_game_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click only requests landscape; Robolectric does not rotate by itself, so the test
        // switches qualifiers and sends the configuration change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(room.isLandscape());
        // The landscape top shows the host's name after the change, which arrives asynchronously.
        await(() -> "User4851".contentEquals(((TextView) room.findViewById(R.id.tv_host_name)).getText()));
        // its landscape close turns it upright
        assertTrue(shownWithSize(room, R.id.iv_game_land_close_btn));
        room.findViewById(R.id.iv_game_land_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        // so does back, instead of leaving the room
        room.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Orientation was first reset to UNSPECIFIED, so a PORTRAIT result here comes from the
        // back key itself.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        // Back turned the room upright instead of finishing it.
        assertFalse(room.isFinishing());
        close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTapOnFollowInTheHostInfoTabFollowsTheHost() throws Exception {
        start.TestSession.signIn(43120);
        GameLiveRoomActivity room = open(20004);
        ((androidx.viewpager.widget.ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1);
        android.view.View root = room.getWindow().getDecorView();
        // The semicolons bound the word, so ";Following;" does not match this check.
        await(() -> start.TestSession.texts(root).contains(";Follow;"));
        // a tap lands on the nearest clickable view under the shown word
        android.view.View tapped = room.findViewById(R.id.tv_host_follow);
        // Climbs to the nearest clickable parent, since the word's own view may not take clicks.
        while (!tapped.isClickable()) {
            tapped = (android.view.View) tapped.getParent();
        }
        tapped.performClick();
        await(() -> start.TestSession.texts(root).contains(";Following;"));
        // The server's liveroom.follows set for user 43120 must now hold host 20004.
        assertTrue(((java.util.Map<Integer, java.util.Set<Integer>>) StandInApplication.server.memory.get("liveroom.follows")).get(43120).contains(20004));
        close();
        start.TestSession.signOut();
    }
}
