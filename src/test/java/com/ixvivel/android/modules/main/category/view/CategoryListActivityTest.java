/*
 * Drives the category screens against the server whose base URL StandInApplication exposes. Each
 * test first points DispatcherUrls at that server. It then either taps a category on the list
 * screen or builds a screen from an intent that carries a "channelKey" of "racing". The tests
 * check three things: the detail screen is started for racing, only racing's hosts appear on the
 * detail and recommended-host screens, and the detail screen's invite delegate is bound to that
 * same key.
 */
package com.ixvivel.android.modules.main.category.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvivel.android.protocols.base.DispatcherUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import start.StandInApplication;

import static com.ixvivel.android.modules.main.MainActivityTest.find;
import static com.ixvivel.android.modules.main.MainActivityTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryListActivityTest {

    @Test
    public void aTappedCategoryListsOnlyItsLiveHosts() throws Exception {
        // Every test repeats this because each builds its screens from scratch, and the screens
        // ask DispatcherUrls where to send their requests.
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // The text view found here is only the label inside the category cell, so it may not carry
        // the click handler itself.
        View racing = waitForText(list.getWindow().getDecorView(), "Racing");
        assertNotNull(racing);
        // Climbs the parents until one has a click listener, which is the clickable cell. If no
        // ancestor has one, the walk runs past the window root and the test fails there.
        while (!racing.hasOnClickListeners()) {
            racing = (View) racing.getParent();
        }
        racing.performClick();
        // Runs the work posted by the click, so the start of the next activity is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CategoryDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        assertEquals("racing", detail.getStringExtra("channelKey"));
        // Builds the detail screen from the captured intent, so it gets exactly the extras that
        // the list screen put in.
        CategoryDetailActivityV2 hosts = Robolectric.buildActivity(CategoryDetailActivityV2.class, detail).setup().get();
        assertNotNull(waitForText(hosts.getWindow().getDecorView(), "Sora"));
        // Sora is expected and Mika is not, because the racing detail lists only that category's
        // live hosts.
        assertNull(find(hosts.getWindow().getDecorView(), "Mika"));
    }

    @Test
    public void theRecommendedHostsOfACategoryAreItsHosts() throws Exception {
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        Intent racing = new Intent(RuntimeEnvironment.getApplication(), CategoryRecommendHostActivity.class)
                .putExtra("channelKey", "racing").putExtra("channelName", "Racing");
        CategoryRecommendHostActivity hosts = Robolectric.buildActivity(CategoryRecommendHostActivity.class, racing).setup().get();

        assertNotNull(waitForText(hosts.getWindow().getDecorView(), "Rina"));
        assertNotNull(waitForText(hosts.getWindow().getDecorView(), "Sora"));
        assertNull(find(hosts.getWindow().getDecorView(), "Mika"));
    }

    @Test
    public void aCategorysInvitePromptsAskForHostsOfThatCategory() throws Exception {
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        Intent racing = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivityV2.class)
                .putExtra("channelKey", "racing").putExtra("channelName", "Racing");
        CategoryDetailActivityV2 detail = Robolectric.buildActivity(CategoryDetailActivityV2.class, racing).setup().get();
        // The static accessor hands out the delegate the screen created during setup.
        InviteWatchDelegate invites = CategoryDetailActivityV2.getInviteWatchDelegate(detail);
        // The delegate's channelKey is private, so it is read by reflection. It must equal the
        // intent's key, or invites would ask for another category's hosts.
        assertEquals("racing", ReflectionHelpers.getField(invites, "channelKey"));
    }
}
