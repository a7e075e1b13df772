/*
 * Binds one RecommendFollowEntity through RecommendFollowAdapter inside a real RecyclerView and
 * reads the views of the row it produces. The list is measured and laid out by hand at 720 by 1280
 * px, because a view holder for position 0 only exists after layout.
 */
package com.ixvivel.android.modules.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.protocols.entity.RecommendFollowEntity;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import start.StandInApplication;

/** The hosts recommended to follow: one row each, with the host's name, introduction and live mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class RecommendFollowAdapterTest {

    @Test
    public void aRecommendedHostWhoIsLiveGetsARow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendFollowEntity host = new RecommendFollowEntity();
        host.host_name = "Mika";
        host.host_introduce = "Puzzles at nine";
        // With live_status 11 the row's live mark must be shown.
        host.live_status = 11;
        RecommendFollowAdapter adapter = new RecommendFollowAdapter();
        adapter.setNewData(Collections.singletonList(host));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Attaching the list to the activity's window matters for isShown, which is false for any
        // view outside a window and otherwise checks the view's own visibility and its parents'.
        activity.setContentView(list);
        // Measuring and laying out directly makes the adapter create and bind the row without
        // waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mika", ((TextView) row.findViewById(R.id.tv_recommend_follow_anchor_name)).getText().toString());
        assertEquals("Puzzles at nine", ((TextView) row.findViewById(R.id.tv_recommend_follow_anchor_tag)).getText().toString());
        assertTrue(row.findViewById(R.id.ly_recommend_is_living).isShown());
    }
}
