/*
 * Runs a live room through real activity lifecycles to test the small float window. The @Before
 * gives each test a 4 GB phone. The first test stops a home screen and opens room 4301 until
 * FloatWindowManager reports a playing stream. It then closes the room and resumes home, expecting
 * a LiveFloatWindow among the content's children playing that room. A tap on that window must
 * relaunch LiveRoomActivity for 4301. The second test switches the mini window off first and
 * expects closing the room to clear the player's url and room id.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.modules.setting.nono_switch.MiniWindowSwitchFragment;
import com.pribevel.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import start.StandInApplication;
import start.TestSession;

/** Leaving a live room keeps its stream in a small window over the screen below (unless the user switched it off); a tap on it goes back to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FloatWindowDelegateTest {

    private static LiveFloatWindow window(ViewGroup content) {
        // Checks only the content view's direct children and returns null until the window is
        // added, which the caller awaits.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LiveFloatWindow) {
                return (LiveFloatWindow) content.getChildAt(i);
            }
        }
        return null;
    }

    @Before
    public void aPhoneWithFourGigabytes() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 × 2^30 = 4,294,967,296 bytes. The long literal keeps the shift from
        // overflowing an int.
        memory.totalMem = 4L << 30; // not a low-end one, which goes without the small window
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }

    /**
     * Returns only once isPlayingStream is true, so the player already holds the room's url when
     * the caller checks it.
     */
    private static ActivityController<LiveRoomActivity> playRoom(int roomId) throws InterruptedException {
        TestSession.onAir(roomId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", roomId);
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        TestSession.await(() -> FloatWindowManager.getInstance().isPlayingStream);
        return room;
    }

    @Test
    public void leavingTheRoomKeepsItsStreamInASmallWindow() throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The home screen is stopped before the room opens, so its later restart and resume act
        // like coming back to it from the room.
        home.pause().stop();
        TestSession.onAir(4301);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", 4301);
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        await(() -> FloatWindowManager.getInstance().isPlayingStream);
        room.get().findViewById(R.id.close_btn).performClick();
        // The close button is pressed and the room is destroyed before home resumes. The small
        // window must therefore come from the room being left, not from a room still open.
        room.pause().stop().destroy();
        home.restart().resume();
        ViewGroup content = home.get().findViewById(android.R.id.content);
        await(() -> window(content) != null);
        assertTrue(window(content).isShown());
        assertTrue(FloatPlayerWrapper.getInstance().getPlayer().getCurrentUrl().contains("/live/4301"));

        View wrap = window(content).findViewById(R.id.content_wrap);
        Rect rect = new Rect();
        wrap.getGlobalVisibleRect(rect);
        // Empties the queue of started intents so the read after the tap returns the tap's intent,
        // not one from the setup.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the centre of the visible rect, 50 ms apart, make a tap. idleFor
        // then advances the looper clock 300 ms so any delayed click handling runs.
        wrap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        wrap.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("START_FROM_FLOAT_WINDOW", false));
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4301, next.getIntExtra("roomId", 0));
    }

    @Test
    public void withTheSmallWindowSwitchedOffLeavingStopsTheStream() throws InterruptedException {
        // Switched off before the room opens, so the choice is already in force when the close
        // button is pressed.
        MiniWindowSwitchFragment.disableMiniWindow();
        ActivityController<LiveRoomActivity> room = playRoom(4302);
        assertTrue(FloatWindowManager.getInstance().getPlayer().getCurrentUrl().contains("/live/4302"));
        room.get().findViewById(R.id.close_btn).performClick();
        // With the small window off, closing the room drops the stream: the player has no url and
        // the manager's room id is back to 0.
        assertNull(FloatWindowManager.getInstance().getPlayer().getCurrentUrl());
        assertEquals(0, FloatWindowManager.getInstance().getRoomId());
    }
}
