/*
 * Opens a LiveRoomActivity for host 4301 as viewer 4393 and adds a gift record straight to the
 * server's liveroom.sent list. It then reads the delegate's monthTaskState by reflection until it
 * reaches 2. Next it posts the entrance event on EventBus, waits for the box's ok button to be
 * enabled and taps it. Finally it checks the success dialog and the viewer's coin balance on the
 * server.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import start.StandInApplication;

import static com.ixvivel.android.modules.liveroom.vote.RoomVoteDelegateTest.delegate;
import static com.ixvivel.android.modules.liveroom.vote.RoomVoteDelegateTest.enter;
import static org.junit.Assert.assertEquals;
import static start.TestSession.await;
import static start.TestSession.signOut;

/** The host's gifts of the month reach the first level: its box counts down, then the viewer opens it for coins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MonthTaskDelegateTest {

    static final int HOST = 4301;

    @After
    public void logOut() {
        signOut();
    }

    /**
     * Wraps Field.get so it can run inside the await lambda, which cannot throw the checked
     * IllegalAccessException.
     */
    static Object get(java.lang.reflect.Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void reachedLevelsBoxOpensForCoins() throws Exception {

        LiveRoomActivity room = enter(HOST, 4393, "getLevelTaskInfo");
        List<JsonObject> sent = (List<JsonObject>) StandInApplication.server.memory.get("liveroom.sent");
        long at = System.currentTimeMillis();
        // Two gifts at price 600 (2 × 600 = 1200) to this host, timestamped now, come from user 9,
        // not from the viewer.
        sent.add(JsonParser.parseString("{from:9,to:" + HOST + ",gift_id:1,quantity:2,price:600,at:" + at + "}").getAsJsonObject());
        MonthTaskDelegate task = delegate(room, "monthTaskDelegate");
        java.lang.reflect.Field state = MonthTaskDelegate.class.getDeclaredField("monthTaskState");
        // setAccessible lets the test read the field whatever its visibility.
        state.setAccessible(true);
        await(() -> Integer.valueOf(2).equals(get(state, task))); // told the level is reached: its box counts down
        EventBus.getDefault().post(new EventWrapper(8373, null)); // the room's month box entrance
        View box = room.findViewById(R.id.coordinator_dialog);
        // The button is looked up again on each poll, since it may be absent or disabled while the
        // box counts down.
        await(() -> box.findViewById(R.id.ok_btn) != null && box.findViewById(R.id.ok_btn).isEnabled());
        box.findViewById(R.id.ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MonthTaskSuccessDialog);
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("×50", ((android.widget.TextView) won.findViewById(R.id.tv_gift_count)).getText().toString());
        // After opening, the viewer's balance in liveroom.coins is 150 while the dialog shows ×50.
        assertEquals(150L, (long) ((Map<Integer, Long>) StandInApplication.server.memory.get("liveroom.coins")).get(4393));
    }
}
