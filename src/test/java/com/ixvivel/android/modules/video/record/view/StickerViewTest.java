/*
 * Drives a StickerView holding one unplaced text paster through real measure, layout, draw and
 * touch events. Its listener is a reflective proxy that records each callback's method name in
 * calls. A tap at the view's centre must reach onTextTap. After a drag of 300 pixels downward, a
 * tap at the new position must reach it too, showing the bar moved with the finger.
 */
package com.ixvivel.android.modules.video.record.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvivel.android.modules.livepusher.paster.PasterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import start.StandInApplication;

/** The cover's text bar: a new one is drawn in the middle and follows the finger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class StickerViewTest {
    final List<String> calls = new ArrayList<>();
    /**
     * A 750 by 1334 bitmap matches the size the view is measured and laid out at, so drawing
     * covers the whole view.
     */
    final Canvas canvas = new Canvas(Bitmap.createBitmap(750, 1334, Bitmap.Config.ARGB_8888));

    void touch(StickerView view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    String tapAt(StickerView view, float y) {
        // Draws before each tap, so the tap is checked against what the view last drew; calls is
        // cleared only afterwards, so the returned string holds just this down-up pair's
        // callbacks, joined by commas.
        view.draw(canvas);
        calls.clear();
        touch(view, MotionEvent.ACTION_DOWN, 375, y);
        touch(view, MotionEvent.ACTION_UP, 375, y);
        return String.join(",", calls);
    }

    @Test
    public void aNewTextBarIsInTheMiddleAndFollowsADrag() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        PasterEntity text = new PasterEntity(); // not placed yet
        text.type = PasterEntity.TYPE_TEXT_PASTER;
        text.text = "Morning walk";
        text.state = 2; // editing
        // Every listener call is logged by name and answered with null; an empty result from tapAt
        // means no callback fired.
        view.setPaster(text, (StickerView.OnStickerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {StickerView.OnStickerListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        view.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1334, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 750, 1334);
        // 375 is half of 750 and 667 half of 1334, so this tap lands on the view's centre, where
        // the new text bar is expected.
        assertEquals("onTextTap", tapAt(view, 667));

        touch(view, MotionEvent.ACTION_DOWN, 375, 667);
        // Moves the finger 300 pixels down from the centre; the later tap at 967 checks that the
        // bar now sits there.
        touch(view, MotionEvent.ACTION_MOVE, 375, 967);
        touch(view, MotionEvent.ACTION_UP, 375, 967);
        assertEquals("onTextTap", tapAt(view, 967));
    }
}
