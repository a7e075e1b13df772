package com.ixvivel.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;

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
public class AutoResizeTextViewTest {

    @Test
    public void shortTextAfterAShrinkGetsTheOriginalSizeBack() {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText("Hello");
        view.autoResize(1000, 30);
        assertTrue(view.getTextSize() < 30f);

        view.setText("Hi");
        view.autoResize(1000, 1000);
        assertEquals(30f, view.getTextSize(), 0f);
    }
}
