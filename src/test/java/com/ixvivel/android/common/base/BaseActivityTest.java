/*
 * Drives a minimal BaseActivity through its lifecycle with Robolectric and checks the order a
 * key-down event takes. Key listeners see it first, then presenters, then the activity's own
 * onKeyEvent, and the first one to consume it stops the chain. It also checks the alive and
 * destroyed flags after teardown.
 */
package com.ixvivel.android.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvivel.android.common.base.event.KeyEventDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /**
     * Layout id 0 and a recording onKeyEvent keep the screen minimal; the recorded calls show
     * whether a key reached the screen itself.
     */
    public static class PlainScreen extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected boolean onKeyEvent(int keyCode, KeyEvent event) {
            calls.add("screen");
            return true;
        }
    }

    @Before
    public void setUp() {
        // The router is set up before each test, before setup() runs the screen through its
        // lifecycle.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aKeyGoesToListenersThenPresentersThenTheScreen() {
        ActivityController<PlainScreen> controller = Robolectric.buildActivity(PlainScreen.class).setup();
        PlainScreen screen = controller.get();
        List<String> presenterCalls = new ArrayList<>();
        // Building the presenter with the screen is all the test does to attach it; returning
        // false passes the key on.
        BasePresenter presenter = new BasePresenter(screen) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                presenterCalls.add("key");
                return false;
            }
        };
        // The listener consumes only BACK and passes every other key on.
        KeyEventDispatcher.KeyDownListener fragment = (keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK;
        screen.addKeyListener(fragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // BACK is consumed by the listener, so neither the presenter nor the screen sees it.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(screen.calls.isEmpty());
        assertTrue(presenterCalls.isEmpty());

        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        // MENU passes the listener and the presenter, then the screen consumes it, and that gives
        // the true result.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
        assertEquals(List.of("key"), presenterCalls);
        assertEquals(List.of("screen"), screen.calls);

        assertTrue(screen.isAlive());
        // After destroy the screen reports itself destroyed and not alive, but the presenter still
        // points at it.
        controller.pause().stop().destroy();
        assertTrue(screen.isActivityDestroyed());
        assertFalse(screen.isAlive());
        assertTrue(presenter.getActivity() == screen);
    }
}
