/*
 * Checks that AspectTextureView's fit mode keeps the set ratio inside the space it is measured
 * with.
 */
package com.ixvivel.android.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AspectTextureViewTest {

    @Test
    public void fitModeKeepsTheRatioInsideTheBox() {
        AspectTextureView view = new AspectTextureView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // The ratio 16/9 is about 1.778.
        view.setAspectRatio(1, 16 / 9D);
        int exactly1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        view.measure(exactly1000, exactly1000);
        assertEquals(1000, view.getMeasuredWidth());
        // Inside a 1000 by 1000 box the width stays 1000 and the height is 1000 / 1.778 = 562.5,
        // cut to 562.
        assertEquals(562, view.getMeasuredHeight());
    }
}
