package com.ixvivel.android.modules.video.tagmoments;

import static start.TestSession.await;

import android.content.Intent;

import com.ixvivel.android.modules.video.momentdetail.Moment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;

/** A tag's moments: the screen asks the stand-in for the tag's list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class TagMomentsActivityTest {

    @Test
    public void aTagsMomentsAreAskedOfTheStandIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagMomentsActivity.class)
                .putExtra("EXTRA_TAG", new Moment.Tag("dance", "Dance"));
        Robolectric.buildActivity(TagMomentsActivity.class, intent).setup();
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/moment/tag/highlist"));
    }
}
