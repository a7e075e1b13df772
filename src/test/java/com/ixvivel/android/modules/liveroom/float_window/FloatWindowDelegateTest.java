package com.ixvivel.android.modules.liveroom.float_window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import start.StandInApplication;

/** Leaving a live room keeps its stream in a small window over the screen below; a tap on it goes back to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FloatWindowDelegateTest {

    private static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    private static LiveFloatWindow window(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LiveFloatWindow) {
                return (LiveFloatWindow) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void leavingTheRoomKeepsItsStreamInASmallWindow() throws InterruptedException {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30; // a phone with 4 GB: not a low-end one, which goes without the small window
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", 4301);
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        assertTrue(idleUntil(() -> FloatWindowManager.getInstance().isPlayingStream));
        room.get().findViewById(R.id.close_btn).performClick();
        room.pause().stop().destroy();
        home.restart().resume();
        ViewGroup content = home.get().findViewById(android.R.id.content);
        assertTrue(idleUntil(() -> window(content) != null));
        assertTrue(window(content).isShown());
        assertTrue(FloatPlayerWrapper.getInstance().getPlayer().getCurrentUrl().contains("/live/4301"));

        View wrap = window(content).findViewById(R.id.content_wrap);
        Rect rect = new Rect();
        wrap.getGlobalVisibleRect(rect);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        long t = SystemClock.uptimeMillis();
        wrap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        wrap.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("START_FROM_FLOAT_WINDOW", false));
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4301, next.getIntExtra("roomId", 0));
    }
}
