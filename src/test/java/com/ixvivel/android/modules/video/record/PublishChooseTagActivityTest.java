/*
 * Builds the tag chooser from four tags passed under MOMENT_TAG_LIST. It checks that each chip
 * shows its name with one leading '#', whether or not the name already had one. It then taps all
 * four chips to check the cap of three selections and the refusal toast. Finally it checks that a
 * selected chip can be tapped off again.
 */
package com.ixvivel.android.modules.video.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivel.android.modules.video.momentdetail.Moment;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import start.StandInApplication;

/** Choosing a moment's tags: each tag a chip with one leading '#', at most three chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PublishChooseTagActivityTest {

    @Test
    public void aFourthTagIsRefusedWithItsMessage() {
        ArrayList<Moment.Tag> tags = new ArrayList<>();
        for (String name : new String[]{"dance", "#music", "funny", "pets"}) {
            // Both constructor arguments get the same string; "#music" already carries its '#',
            // and the chip text check below shows it is not doubled.
            tags.add(new Moment.Tag(name, name));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishChooseTagActivity.class)
                .putParcelableArrayListExtra("MOMENT_TAG_LIST", tags);
        PublishChooseTagActivity activity = Robolectric.buildActivity(PublishChooseTagActivity.class, intent).setup().get();
        ViewGroup chips = activity.findViewById(R.id.tag_layout);
        assertEquals("#dance", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("#music", ((TextView) chips.getChildAt(1)).getText().toString());

        // Taps chips 0 to 3 in order: the first three fill the limit, so the fourth tap is the one
        // that must be refused.
        for (int i = 0; i < 4; i++) {
            chips.getChildAt(i).performClick();
        }
        // Runs whatever the clicks posted to the main looper, so the selection state and the toast
        // are settled before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chips.getChildAt(2).isSelected());
        assertFalse(chips.getChildAt(3).isSelected());
        assertEquals(activity.getString(R.string.moment_select_3_tag_at_most), ShadowToast.getTextOfLatestToast());
        // Deselecting needs no room under the limit: tapping the first selected chip clears it
        // even with three chosen.
        chips.getChildAt(0).performClick();
        assertFalse(chips.getChildAt(0).isSelected());
    }
}
