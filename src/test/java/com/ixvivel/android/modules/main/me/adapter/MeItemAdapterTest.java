/*
 * Lays out a real RecyclerView fed by MeItemAdapter and reads back the background and texts of
 * each row. Seven items are fed in: type 1 entries and type 2 dividers, giving entry runs at
 * positions 0–1, 3 and 5–6. The tests check that each run is drawn as one rounded block, that keys
 * map to string resources, and that the red point shows only where its flag is true.
 */
package com.ixvivel.android.modules.main.me.adapter;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's function list, as MeFragmentV2 fills it: entries in runs between dividers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeItemAdapterTest {
    /**
     * Set up anew before each test, and laid out so that every row has a view holder.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        // A bare Activity is enough to host the list and supply a themed context for inflation.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MeItemAdapter(activity, Arrays.asList(
                new MeFuncListItem(1, "Wallet", false),
                new MeFuncListItem(1, "Setting", true),
                new MeFuncListItem(2, "", false),
                new MeFuncListItem(1, "Level", false),
                new MeFuncListItem(2, "", false),
                new MeFuncListItem(1, "Unknown key", false),
                new MeFuncListItem(1, "FAQ", false))));
        activity.setContentView(list);
        // Measuring and laying out at an exact 720×4000 gives room for all seven rows. Without a
        // layout pass, findViewHolderForAdapterPosition returns null and row() throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
    }

    /**
     * Only works for positions that were laid out, which setUp ensures for 0 to 6.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the drawable resource id the row's background was inflated from, via Robolectric's
     * shadow. The tests compare ids, not pixels.
     */
    private int shape(int position) {
        return shadowOf(row(position).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachRunOfEntriesReadsAsOneBlock() {
        // Positions 0 and 1 are the run Wallet, Setting before the divider at 2, so the first
        // takes the top shape and the second the bottom shape.
        assertEquals(R.drawable.nn_circle_rect_white_bg_top_selector, shape(0));
        assertEquals(R.drawable.nn_circle_rect_white_bg_bottom_selector, shape(1));
        // a lone entry between two dividers takes the full shape
        assertEquals(R.drawable.nn_circle_rect_white_bg_selector, shape(3));
        // The last run, Unknown key and FAQ, ends the list rather than at a divider and still gets
        // top and bottom.
        assertEquals(R.drawable.nn_circle_rect_white_bg_top_selector, shape(5));
        assertEquals(R.drawable.nn_circle_rect_white_bg_bottom_selector, shape(6));
    }

    @Test
    public void keysShowTheirTextsAndTheRedPointOnlyWhereAsked() {
        TextView wallet = row(0).findViewById(R.id.tv_me_item_name);
        TextView setting = row(1).findViewById(R.id.tv_me_item_name);
        // The shown text is the resource for the key, not the key itself, so "Setting" shows
        // cmm_settings.
        assertEquals(list.getContext().getString(R.string.cmm_wallet), wallet.getText().toString());
        assertEquals(list.getContext().getString(R.string.cmm_settings), setting.getText().toString());
        // Only Setting was built with true. The other rows' red point is INVISIBLE rather than
        // GONE, so it keeps its space.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_me_item_red_point).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.tv_me_item_red_point).getVisibility());
        // an unknown key shows no text
        assertEquals("", ((TextView) row(5).findViewById(R.id.tv_me_item_name)).getText().toString());
    }
}
