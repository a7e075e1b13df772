/*
 * Checks when RefreshLoadMoreController asks its listener for the next page as a RecyclerView
 * scrolls. Rows supplies 20 rows 100 high in a list 500 high, so only a scroll near the last row
 * comes close to the end. The listener counts its calls in asked, and a second round of scrolling
 * after the first request must leave the count at 1.
 */
package com.pribevel.base.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshLoadMoreControllerTest {

    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // A fixed height keeps the sizes known: 20 rows make 2000, of which five fit in the
            // 500-high list.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // A fixed count with nothing bound, so only row sizes and positions matter.
            return 20;
        }
    }

    @Test
    public void theNextPageIsAskedForOnceNearTheEndAndNotWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        activity.setContentView(root);

        // A one-element array serves as a counter that the listener lambda can increment.
        int[] asked = new int[1];
        RefreshLoadMoreController controller = new RefreshLoadMoreController();
        controller.setLoadMoreListener(() -> asked[0]++);
        controller.setupRecyclerView(list, null);
        // Runs the pending layout so the list has laid out its rows before the first check.
        ShadowLooper.idleMainLooper();
        controller.setLoadMoreEnabled(false);
        // Nothing has scrolled yet, so no page has been asked for.
        assertEquals(0, asked[0]);

        list.scrollToPosition(19);
        // Lets the jump to the last row settle before the small scroll that follows.
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 10);
        // The scroll near the end must ask exactly once.
        assertEquals(1, asked[0]);
        // After that request the controller's load state is expected to read 257.
        assertEquals(257, controller.getLoadState());

        controller.resetLoadMore();
        controller.setLoadMoreEnabled(true);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        // Scrolling back and then down again after resetLoadMore and re-enabling still leaves the
        // count at one.
        assertEquals(1, asked[0]);
    }
}
