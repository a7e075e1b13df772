/*
 * Binds PlatformAdapter rows one at a time through a helper and inspects each bound row. It checks
 * the name text of recognised platforms, the hidden row of an unknown one, and the left and right
 * placeholders in a two-entry list.
 */
package com.ixvivel.android.modules.splash;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The login platform grid draws twitter and mobile entries only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates a new adapter and holder on every call, so no bound row depends on another. The
     * FrameLayout serves only as the inflation parent, and the view type is always 0.
     */
    private View bind(List<MorePlatformListItem> items, int position) {
        PlatformAdapter adapter = new PlatformAdapter(context, items);
        PlatformAdapter.PlatformViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void knownPlatformsAreNamedAndOthersHidden() {
        // The first name is upper-case "TWITTER", so expecting "Twitter" shows the match ignores
        // case. "line" at index 2 is the unrecognised entry.
        List<MorePlatformListItem> items = Arrays.asList(new MorePlatformListItem("TWITTER", "top"),
                new MorePlatformListItem("mobile", "top"), new MorePlatformListItem("line", "top"));

        TextView twitter = bind(items, 0).findViewById(R.id.tv_splash_more_platform_name);
        TextView mobile = bind(items, 1).findViewById(R.id.tv_splash_more_platform_name);

        assertEquals("Twitter", twitter.getText().toString());
        assertEquals("Mobile", mobile.getText().toString());
        // The whole row of the unknown platform is GONE, not only its name.
        assertEquals(View.GONE, bind(items, 2).getVisibility());
    }

    @Test
    public void twoEntriesShowTheOuterPlaceholders() {
        List<MorePlatformListItem> items = Arrays.asList(new MorePlatformListItem("twitter", "top"),
                new MorePlatformListItem("mobile", "top"));

        // With two entries, position 0 shows the left placeholder and hides the right one, while
        // position 1 shows the right one.
        assertEquals(View.VISIBLE, bind(items, 0).findViewById(R.id.placeholder_more_platform_left).getVisibility());
        assertEquals(View.GONE, bind(items, 0).findViewById(R.id.placeholder_more_platform_right).getVisibility());
        assertEquals(View.VISIBLE, bind(items, 1).findViewById(R.id.placeholder_more_platform_right).getVisibility());
    }
}
