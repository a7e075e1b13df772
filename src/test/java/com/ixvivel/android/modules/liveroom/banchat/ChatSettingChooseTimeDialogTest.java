/*
 * Seeds the shared room-setting holder with a chat interval of 5 and shows the time-choice dialog
 * in a bare FragmentActivity. It then clicks the list's fourth row twice and checks both the
 * stored interval and the values passed to the listener. The holder is a singleton that outlives a
 * single test, so tearDown sets it back to null.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking a chat interval writes it into the room setting and reports it; picking it again is ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSettingChooseTimeDialogTest {

    @After
    public void tearDown() {
        // A setting seeded by one test would otherwise still be held when a later test in the same
        // process opens a room screen.
        RoomSettingHolder.SingletonHolder.INSTANCE.setRoomSetting(null);
    }

    private static void clickRow(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out. A fixed
        // 1080×1920 pass gives it room for its rows, so findViewHolderForAdapterPosition returns
        // the row's holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickedIntervalIsStoredAndReportedOnce() {
        RoomSettingEntity setting = new RoomSettingEntity();
        setting.room_setting = new RoomSettingEntity.RoomSettingData();
        setting.room_setting.chat_interval = 5;
        RoomSettingHolder.SingletonHolder.INSTANCE.setRoomSetting(setting);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatSettingChooseTimeDialog dialog = new ChatSettingChooseTimeDialog();
        List<Long> reported = new ArrayList<>();
        dialog.setListener(reported::add);
        dialog.show(activity.getSupportFragmentManager(), "time");
        shadowOf(Looper.getMainLooper()).idle();

        // Position 3 is the row the final assert expects to store 20. The identical second click
        // exercises the already-chosen path, which must neither store nor report anything new.
        clickRow(dialog.recyclerView, 3);
        clickRow(dialog.recyclerView, 3);

        assertEquals(20L, setting.room_setting.chat_interval);
        // The stored interval is marked (and reported) on opening, then the pick; the repeat adds nothing.
        assertEquals(java.util.Arrays.asList(5L, 20L), reported);
    }
}
