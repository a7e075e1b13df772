/*
 * Checks that LoadingAndRetryManager, created over a content view with a config that supplies a
 * retry view, shows one of the two views at a time. create is expected to pass the retry view to
 * the config's onRetry and to start with the content visible and the retry view gone. showRetry
 * and showContent then swap which of the two is visible.
 */
package com.pribevel.base.common.loadingandretrymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingAndRetryManagerTest {

    @Test
    public void showsOneStateAtATimeStartingWithTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View content = new TextView(activity);
        parent.addView(content);
        View retry = new TextView(activity);
        // Captures the view passed to onRetry, so the test can check which view the manager handed
        // over.
        View[] retryGiven = new View[1];
        LoadingAndRetryManager manager = LoadingAndRetryManager.create(content, new LoadingAndRetryConfig() {
            @Override
            public View getRetryView() {
                return retry;
            }

            @Override
            public void onRetry(View v) {
                retryGiven[0] = v;
            }
        });

        // onRetry has already run during create and received the config's own retry view.
        assertSame(retry, retryGiven[0]);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());

        manager.showRetry();
        // Each show call makes its own view VISIBLE and the other one GONE.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        manager.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
