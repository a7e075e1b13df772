/*
 * Checks that the floating game-live view shows its progress bar while progress runs. The view is
 * built with default window layout params and null as its third argument. It is set to 50 and
 * started, then the main looper is advanced 100 ms so that posted work runs before visibility is
 * checked.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.pribevel.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameLiveFloatViewTest {

    @Test
    public void progressShowsOnTheMainIconWhileItRuns() {
        GameLiveFloatView floatView = new GameLiveFloatView(RuntimeEnvironment.getApplication(),
                new WindowManager.LayoutParams(), null);
        floatView.setProgress(50);
        floatView.startProgress();
        // idleFor runs every main-looper task due within 100 ms. The progress bar is expected to
        // become visible within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.pb_game_float_progress).getVisibility());
    }
}
