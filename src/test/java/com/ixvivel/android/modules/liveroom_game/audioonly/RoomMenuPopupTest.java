package com.ixvivel.android.modules.liveroom_game.audioonly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomMenuPopupTest {

    /**
     * Callbacks in call order; JUnit builds a new test instance per method, so each test starts
     * with an empty list.
     */
    private final List<String> changes = new ArrayList<>();

    /**
     * The listener only records calls, so an equality check on changes proves exactly which
     * callbacks fired and with which value.
     */
    private RoomMenuPopup popup(Activity activity) {
        return new RoomMenuPopup(activity, new RoomMenuPopup.RoomMenuListener() {
            @Override
            public void onVideoSwitchChanged(boolean isOn) {
                changes.add("video " + isOn);
            }

            @Override
            public void onScreenCastSwitchChanged(boolean isOn) {
                changes.add("cast " + isOn);
            }
        });
    }

    @Test
    public void tappingTheVideoRowFlipsTheSwitchTellsTheRoomAndRelabels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomMenuPopup popup = popup(activity);
        // The switch starts on, so a single tap should turn it off.
        popup.showMenu(true, true, false, false);
        View root = popup.getContentView();
        TextView label = root.findViewById(R.id.tv_video_switch);
        assertEquals(activity.getString(R.string.room_menu_open_video), label.getText().toString());

        // The tap goes to the whole row, not to the icon.
        root.findViewById(R.id.cl_video_switch).performClick();

        // One entry, "video false": the tap reports the new state once, and the cast callback
        // never fires.
        assertEquals(List.of("video false"), changes);
        assertFalse(root.findViewById(R.id.iv_video_switch).isSelected());
        assertEquals(activity.getString(R.string.room_menu_close_video), label.getText().toString());
    }

    @Test
    public void theVideoRowShowsOnlyWhenAskedAndTheCastRowNever() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomMenuPopup popup = popup(activity);
        // The second flag is unset, so the video row is gone even though a layout is shown.
        popup.showMenu(false, false, true, false);
        View landscape = popup.getContentView();
        assertEquals(View.GONE, landscape.findViewById(R.id.cl_video_switch).getVisibility());
        assertEquals(View.GONE, landscape.findViewById(R.id.cl_screen_cast_switch).getVisibility());

        // Another mode inflates its own layout; the same mode again reuses it.
        popup.showMenu(false, true, false, true);
        View fullscreen = popup.getContentView();
        // These are reference comparisons: moving from the third flag to the fourth inflates a new
        // view.
        assertTrue(fullscreen != landscape);
        assertEquals(View.VISIBLE, fullscreen.findViewById(R.id.cl_video_switch).getVisibility());
        popup.showMenu(true, true, false, true);
        // Repeating the fourth-flag mode returns the same view object, even though the first flag
        // changed.
        assertTrue(popup.getContentView() == fullscreen);
        // The reused layout still takes the new first flag, so the icon is now selected.
        assertTrue(fullscreen.findViewById(R.id.iv_video_switch).isSelected());
    }
}
