/*
 * Checks that CircleIndicator draws one circle for each entry in its state array.
 */
package com.ixvivel.android.common.view.indicator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleIndicatorTest {

    @Test
    public void drawsOneDotPerState() {
        CircleIndicator indicator = new CircleIndicator(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // Three states, the first set to 1, mean three dots.
        indicator.setStates(new int[] {1, 0, 0});
        // Layout gives the view a 200 by 20 area to draw in.
        indicator.layout(0, 0, 200, 20);
        int[] dots = new int[1];
        // This Canvas only counts drawCircle calls, so no real drawing happens.
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots[0]++;
            }
        });
        // Three circles: the state set to 1 adds no extra circle.
        assertEquals(3, dots[0]);
    }
}
