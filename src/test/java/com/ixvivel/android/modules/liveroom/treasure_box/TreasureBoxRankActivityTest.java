package com.ixvivel.android.modules.liveroom.treasure_box;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.websocket.room_im.entity.OnGoldboxProcessEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.ExtrasRoutes;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

/** The day's treasure box rank lists who opened the host's boxes most, from the server's count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class TreasureBoxRankActivityTest {

    @Test
    public void rankShowsOpenersByCount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasureBoxRankActivity.class);
        UserEntity host = new UserEntity();
        host.user_id = 42;
        OnGoldboxProcessEntity box = new OnGoldboxProcessEntity();
        box.goldboxTypeId = 1;
        intent.putExtra("HOST_ENTITY", host);
        intent.putExtra("ON_GOLDBOX_PROCESS_ENTITY", box);
        // The list lives in shared server memory, so the openings added here are the data the rank
        // request is answered from.
        List<JsonObject> opened = (List<JsonObject>) StandInApplication.server.memory.get(ExtrasRoutes.OPENED);
        opened.add(opening(42, 1, 8));
        opened.add(opening(42, 1, 7));
        opened.add(opening(42, 1, 7));
        opened.add(opening(42, 2, 8));
        TreasureBoxRankActivity activity = Robolectric.buildActivity(TreasureBoxRankActivity.class, intent).setup().get();
        // Loading is asynchronous, so the test waits for any rows before asserting the exact
        // count.
        await(() -> activity.recyclerView.getAdapter().getItemCount() != 0);
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // A RecyclerView creates its child rows only after measure and layout, so getChildAt(0)
        // needs these two calls.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        TextView first = activity.recyclerView.getChildAt(0).findViewById(R.id.host_name_text);
        assertEquals("User7", first.getText().toString());
    }

    /**
     * Builds one opening record with the host, box type and opener properties that the seeded list
     * holds.
     */
    private static JsonObject opening(int host, int type, int user) {
        JsonObject o = new JsonObject();
        o.addProperty("host", host);
        o.addProperty("type", type);
        o.addProperty("user", user);
        return o;
    }
}
