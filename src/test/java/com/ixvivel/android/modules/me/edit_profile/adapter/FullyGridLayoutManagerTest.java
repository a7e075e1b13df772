/*
 * Measures a RecyclerView laid out by FullyGridLayoutManager with its height left open, so the
 * height it reports can only come from the rows the manager itself measured.
 */
package com.ixvivel.android.modules.me.edit_profile.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The grid that sizes itself from its items: nine items of 20 px in four spans take three rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullyGridLayoutManagerTest {

    @Test
    public void nineItemsInFourSpansMeasureThreeRowsHigh() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Four spans: the nine items fill rows of four, four and one.
        list.setLayoutManager(new FullyGridLayoutManager(RuntimeEnvironment.getApplication(), 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Every item asks for 20 px of height; its 10 px width plays no part in the row
                // count.
                item.setLayoutParams(new RecyclerView.LayoutParams(10, 20));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 9;
            }
        });
        // The width is fixed at 100 px while the height is UNSPECIFIED, so the list must take its
        // height from its contents.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Three rows of 20 px each: 3 × 20 = 60.
        assertEquals(60, list.getMeasuredHeight());
    }
}
