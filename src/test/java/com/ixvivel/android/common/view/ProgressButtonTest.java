/*
 * Checks that a tap on ProgressButton reaches the click listener set on it.
 */
package com.ixvivel.android.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressButtonTest {

    @Test
    public void aTapRunsTheClickListener() {
        int[] clicks = new int[1];
        ProgressButton button = new ProgressButton(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        button.setOnClickListener(v -> clicks[0]++);
        // A down and an up at the same point 50 ms apart make a tap, not a long press or a drag.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // One tap gives exactly one click.
        assertEquals(1, clicks[0]);
    }
}
