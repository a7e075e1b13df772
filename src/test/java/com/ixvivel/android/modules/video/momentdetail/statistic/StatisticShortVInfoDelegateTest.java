/*
 * Builds a small view tree whose child carries the shortv_debug_container id and binds
 * StatisticShortVInfoDelegate to its root. It checks that containerShortVDebug then refers to that
 * exact child and that unbindView sets it back to null.
 */
package com.ixvivel.android.modules.video.momentdetail.statistic;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;



import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The delegate binds its debug container from the view it is given, and lets it go on unbind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticShortVInfoDelegateTest {

    @Test
    public void bindsTheDebugContainerAndUnbinds() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout container = new FrameLayout(root.getContext());
        // The delegate looks the container up by this id under the view it is given.
        container.setId(R.id.shortv_debug_container);
        root.addView(container);
        StatisticShortVInfoDelegate delegate = new StatisticShortVInfoDelegate();

        delegate.bindView(root);
        // assertSame checks identity, so a different view with the same id would fail this check.
        assertSame(container, delegate.containerShortVDebug);

        delegate.unbindView();
        assertNull(delegate.containerShortVDebug);
    }
}
