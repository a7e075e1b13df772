/*
 * Checks that AutoResizeTextView shrinks text to fit a box and grows back to its original size for
 * short text. Text that does not fit even at the 20 px minimum is cut so that it fills the lines
 * that do fit.
 */
package com.ixvivel.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives real font metrics, so the sizes measured here are meaningful.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {

    @Test
    public void shortTextAfterAShrinkGetsTheOriginalSizeBack() {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // 30 px is the starting size that a later resize must return to.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText("Hello");
        // A box 30 px tall is too short for a 30 px line, so the size drops.
        view.autoResize(1000, 30);
        assertTrue(view.getTextSize() < 30f);

        view.setText("Hi");
        // In a large box the size goes back to 30 exactly; the earlier shrink is not kept.
        view.autoResize(1000, 1000);
        assertEquals(30f, view.getTextSize(), 0f);
    }

    @Test
    public void textCutAtTheMinimumSizeFillsTheLinesThatFitAtThatSize() {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText("one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen");
        TextPaint atMinimum = new TextPaint(view.getPaint());
        atMinimum.setTextSize(20);
        // One line's height at 20 px and 200 px width, using the view's own paint, sets the box
        // height below.
        int lineHeight = new StaticLayout("x", atMinimum, 200, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getHeight();
        view.autoResize(200, 3 * lineHeight + 1); // three lines fit at the minimum size, 20 px
        assertEquals(20f, view.getTextSize(), 0f);
        // Laid out again at 20 px, the cut text takes exactly three lines, so the cut leaves no
        // fitting line empty.
        assertEquals(3, new StaticLayout(view.getText(), atMinimum, 200, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount());
    }
}
