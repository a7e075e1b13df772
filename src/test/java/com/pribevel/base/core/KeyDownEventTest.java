/*
 * Checks that dispatching a KeyDownEvent to a ModuleListener passes the key code through and
 * returns the listener's own onKeyDown answer.
 */
package com.pribevel.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyDownEventTest {

    @Test
    public void aListenerThatConsumesTheKeyReportsItConsumed() {
        // Holds the key code the listener received, so the test can check what dispatch passed on.
        int[] heard = {0};
        // All lifecycle methods are left empty, since only onKeyDown is under test.
        ModuleListener listener = new ModuleListener() {
            public void onStart() {}
            public void onResume() {}
            public void onPause() {}
            public void onStop() {}
            public void onDestroy() {}
            public void onNewIntent() {}
            public void onActivityResult() {}

            public boolean onKeyDown(int keyCode, KeyEvent event) {
                heard[0] = keyCode;
                // Consumes only the back key, returning true for it and false for any other code.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        };
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // dispatch returns true because the listener consumed the back key.
        assertTrue(new KeyDownEvent(KeyEvent.KEYCODE_BACK, back).dispatch(listener));
        assertEquals(KeyEvent.KEYCODE_BACK, heard[0]);
    }
}
