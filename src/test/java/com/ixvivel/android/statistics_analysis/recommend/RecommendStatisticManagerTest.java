/*
 * Checks that recommend statistics from the search and category screens reach the log server in
 * StandInApplication.server. Before each test the upload address is pointed at that server, the
 * log queue is enabled and set to send at once, and the server's LOGS list is emptied, so each
 * test sees only its own events. logged then polls that list for a line starting with lt=rec_stat
 * that contains every given part.
 */
package com.ixvivel.android.statistics_analysis.recommend;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pribevel.android.R;
import com.ixvivel.android.modules.main.category.view.CategoryListActivity;
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.AppLogQueue;
import app.analytics.AppLogger;
import standin.DataRoutes;
import start.StandInApplication;

import static com.ixvivel.android.modules.main.MainActivityTest.waitForText;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendStatisticManagerTest {
    /**
     * The server's own list of received log lines, which the waits below read while it grows.
     */
    private List<String> logs;

    @SuppressWarnings("unchecked")
    @Before
    public void reportAtOnce() {
        // Sends log uploads to StandInApplication.server, so the events land in its memory.
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        // a new process queues events (a main screen closed by another test stopped the queue)
        // and sends them at once after the splash's set-up
        AppLogQueue.getInstance().enable();
        AppLogger.enableSendNow();
        logs = (List<String>) StandInApplication.server.memory.get(DataRoutes.LOGS);
        // Emptied here, the list holds only the events sent during this test.
        logs.clear();
    }

    /** The first event the log server received with all the given parts (the wait fails if none came). */
    private String logged(String... parts) throws InterruptedException {
        // A one-element array lets the lambda hand the matching line out, because a lambda can't
        // assign a local variable.
        String[] found = new String[1];
        await(() -> (found[0] = logs.stream().filter(line -> line.startsWith("lt=rec_stat")
                && java.util.Arrays.stream(parts).allMatch(line::contains)).findFirst().orElse(null)) != null);
        // await returns only once a match was stored, so this holds the matching line.
        return found[0];
    }

    @Test
    public void aSearchedWordIsReportedToTheLogServer() throws Exception {
        SearchActivityV3 search = Robolectric.buildActivity(SearchActivityV3.class).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        field.setText("zebra42");
        // Acts as the keyboard's search key on the field that holds the typed word.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The event must carry the word as content together with ct=submit; logs is the failure
        // message, so a miss prints every line received.
        assertTrue(logs.toString(), !logged("content=zebra42", "ct=submit").isEmpty());
    }

    @Test
    public void shownCategoriesAreReportedAsExposedAndATappedOneAsClicked() throws Exception {
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // waitForText returns the view that shows Racing once the list has loaded.
        View racing = waitForText(list.getWindow().getDecorView(), "Racing");
        assertTrue(logs.toString(), !logged("channel_key_inlist=racing", "ct=expose").isEmpty());

        // The text view may have no click listener itself, so climb the parents to the nearest
        // view that has one.
        while (!racing.hasOnClickListeners()) {
            racing = (View) racing.getParent();
        }
        racing.performClick();
        // The tap must then add a separate event for the same key, marked ct=click.
        assertTrue(logs.toString(), !logged("channel_key_inlist=racing", "ct=click").isEmpty());
    }
}
