/*
 * Drives SearchActivityV3 against the server held by StandInApplication. Before each test it opens
 * the screen and waits for the hot words, which include Mika. Searches are made by setting the
 * search field and firing the keyboard's search action. One test checks that a real query shows
 * matching hosts in the result layout; the other checks that a blank query sends no search request
 * and leaves the hot words showing.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static com.ixvivel.android.modules.main.MainActivityTest.find;
import static com.ixvivel.android.modules.main.MainActivityTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityV3Test {
    /**
     * A fresh screen for each test, built in openSearch.
     */
    private SearchActivityV3 activity;

    @Before
    public void openSearch() throws Exception {
        // Points requests for both the hot words and the searches at the server.
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        activity = Robolectric.buildActivity(SearchActivityV3.class).setup().get();
        // the hot words come first: the most watched live hosts
        assertNotNull(waitForText(activity.getWindow().getDecorView(), "Mika"));
    }

    /**
     * Sets the text, fires IME_ACTION_SEARCH as the keyboard's search key would, then runs the
     * main looper so the screen handles it.
     */
    private void search(String text) {
        activity.etSearch.setText(text);
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextListsTheMatchingHosts() throws Exception {
        search("ken");

        assertNotNull(waitForText(activity.getWindow().getDecorView(), "Kenta"));
        // Mika is a hot word, not a match for "ken", so she is gone once results replace the hot
        // words.
        assertNull(find(activity.getWindow().getDecorView(), "Mika"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_result_view).getVisibility());
    }

    @Test
    public void anEmptyQueryChangesNothing() {
        // Counts the requests the server has logged so far, so that only those made by this search
        // are inspected below.
        int served = StandInApplication.server.log.size();
        search("   ");

        // The blank query "   " must not have sent a search request, and the result layout stays
        // GONE.
        assertFalse(StandInApplication.server.log.subList(served, StandInApplication.server.log.size()).contains("GET /nonolive/gsearch/search"));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_result_view).getVisibility());
        // The hot words are still on screen, so nothing was replaced.
        assertNotNull(find(activity.getWindow().getDecorView(), "Mika"));
    }
}
