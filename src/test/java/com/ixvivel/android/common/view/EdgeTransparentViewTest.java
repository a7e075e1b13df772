/*
 * Checks that EdgeTransparentView with the left-edge flag fades only the left edge. A solid red
 * child is drawn into a bitmap, and pixel alpha at both edges is measured.
 */
package com.ixvivel.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeTransparentViewTest {

    @Test
    public void theLeftFlagFadesTheLeftEdgeOnly() {
        EdgeTransparentView view = new EdgeTransparentView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.etv_edge, "4").build());
        View child = new View(RuntimeEnvironment.getApplication());
        // A solid opaque child makes any drop in alpha come from the fade alone.
        child.setBackgroundColor(Color.RED);
        view.addView(child);
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // Measure and layout give the view and child their 200 by 100 size before drawing.
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertTrue(Color.alpha(bitmap.getPixel(0, 50)) < 20); // the faded edge: almost all erased
        // The right edge keeps full alpha, so only the left side is faded.
        assertEquals(255, Color.alpha(bitmap.getPixel(199, 50)));
    }
}
