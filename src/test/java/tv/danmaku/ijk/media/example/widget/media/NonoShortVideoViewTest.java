/*
 * Builds a short video view in the bare test application and checks how it drives its player
 * layout: hide and show set the control bar's visibility, and reset rewrites the shown play time.
 */
package tv.danmaku.ijk.media.example.widget.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The short video view drives the control bar of its player layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NonoShortVideoViewTest {

    @Test
    public void controlsShowHideAndResetOnTheControlBar() {
        NonoShortVideoView view = new NonoShortVideoView(RuntimeEnvironment.getApplication());
        // Both views come from the layout the view already holds right after construction.
        View bar = view.findViewById(R.id.controller_bar);
        TextView playTime = view.findViewById(R.id.play_time);

        view.hideControls();
        assertEquals(View.GONE, bar.getVisibility());
        view.showControls();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // A non-default time is set first, so the last assertion proves that resetControls itself
        // wrote 00:00.
        playTime.setText("12:34");
        view.resetControls();
        assertEquals("00:00", playTime.getText().toString());
    }
}
