package com.ixvivel.android.statistics_analysis.recommend;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pribevel.android.R;

import com.ixvivel.android.modules.main.search_v3.SearchActivityV3;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.AppLogQueue;
import app.analytics.AppLogger;
import standin.DataRoutes;
import start.StandInApplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendStatisticManagerTest {

    @SuppressWarnings("unchecked")
    @Test
    public void aSearchedWordIsReportedToTheLogServer() throws Exception {
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        // a new process queues events (a main screen closed by another test stopped the queue)
        // and sends them at once after the splash's set-up
        AppLogQueue.getInstance().enable();
        AppLogger.enableSendNow();
        List<String> logs = (List<String>) StandInApplication.server.memory.get(DataRoutes.LOGS);
        SearchActivityV3 search = Robolectric.buildActivity(SearchActivityV3.class).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        field.setText("zebra42");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 100 && logs.stream().noneMatch(line -> line.contains("content=zebra42")); i++) {
            Thread.sleep(20);
        }
        String line = logs.stream().filter(l -> l.contains("content=zebra42")).findFirst().orElse("");
        assertTrue(line, line.startsWith("lt=rec_stat") && line.contains("ct=submit"));
    }
}
