/*
 * Checks that an OnViewClickListener ignores a second tap that comes too soon after the last
 * counted one, using Robolectric's main-looper clock as time.
 */
package app.common.util.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnViewClickListenerTest {

    @Test
    public void aSecondTapWithinHalfASecondIsDropped() {
        // A one-element array lets the anonymous listener change the count.
        int[] clicks = new int[1];
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clicks[0]++;
            }
        });

        view.performClick();
        // Only 200 ms of main-looper time pass, so the next tap falls inside the 500 ms guard
        // window.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals(1, clicks[0]);

        // The window runs from the last counted tap: the dropped tap was only 400 ms ago, but 600
        // ms have passed since the first, so the third tap counts.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
