/*
 * Checks that XCircleIndicator draws one circle per page and then one more for the current page at
 * that page's position.
 */
package com.ixvivel.android.common.view.indicator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XCircleIndicatorTest {

    @Test
    public void drawsADotPerPageAndTheCurrentPageLast() {
        XCircleIndicator indicator = new XCircleIndicator(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        indicator.setCount(3);
        // Index 2 is the third page.
        indicator.setCurrentIndex(2);
        indicator.layout(0, 0, 200, 20);
        List<Float> dots = new ArrayList<>();
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Each circle's x centre is kept to compare positions.
                dots.add(cx);
            }
        });
        assertEquals(4, dots.size()); // three pages, then the selected one over the third
        // The last circle has the same x as the third, so the selected dot is drawn on top of it.
        assertEquals(dots.get(2), dots.get(3));
    }
}
