package com.ixvivel.android.modules.video.tagmoments;

import static org.junit.Assert.assertTrue;
import static start.TestSession.await;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvivel.android.modules.video.momentdetail.Moment;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;
import start.TestSession;

/** A tag's moments: the Hot tab lists the stand-in's tag list, and the New tab (the app bar as its page listener casts it) its newest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class TagMomentsActivityTest {

    /** The shown rows of the tab's page: a moment's title on a row with a size. */
    private static String rows(TagMomentsActivity activity, int tab) {
        RecyclerView list = ((TagMomentFragment) activity.fragments.get(tab)).recyclerView;
        return list.isShown() && list.getHeight() > 0 ? TestSession.texts(list) : "";
    }

    @Test
    public void bothTabsListTheTagsMoments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagMomentsActivity.class)
                .putExtra("EXTRA_TAG", new Moment.Tag("dance", "Dance"));
        TagMomentsActivity activity = Robolectric.buildActivity(TagMomentsActivity.class, intent).setup().get();
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/moment/tag/highlist"));
        await(() -> rows(activity, 0).contains("Moment 1 by User1001;"));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/moment/tag/newestlist"));
        await(() -> rows(activity, 1).contains("Moment 4 by User1001;"));
        assertTrue(activity.viewpager.getCurrentItem() == 1);
    }
}
