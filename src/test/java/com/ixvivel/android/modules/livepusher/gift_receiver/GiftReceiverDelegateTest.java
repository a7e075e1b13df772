/*
 * Tests the gift receiver list. Host 7406 goes live, a viewer connects to the chat socket and
 * sends a paid message, and the host taps the gift receiver button. The dialog's recycler view
 * must then list exactly one row, whose message text begins with the sender's name and ": ".
 */
package com.ixvivel.android.modules.livepusher.gift_receiver;

import static start.TestSession.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.pribevel.android.R;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import start.StandInApplication;

/** What the room sends the host is listed by the gift receiver button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GiftReceiverDelegateTest {

    private ActivityController<LivePusherActivity> controller;
    private WebSocketClient viewer;

    @After
    public void endTheLive() {
        viewer.close();
        LiveHost.end(controller);
    }

    @Test
    public void aViewersPaidMessageIsListedForTheHost() throws Exception {
        controller = LiveHost.goLive(7406);
        viewer = LiveHost.viewer(7406);
        // A paid message "Great show" at payMsgLevel 1 from Fan9406 (id 9406) to the host.
        viewer.send(new JSONObject().put("cmd", "sendPayMsg").put("userId", 9406).put("userName", "Fan9406")
                .put("toId", 7406).put("msg", "Great show").put("payMsgLevel", 1).toString());

        LivePusherActivity activity = controller.get();
        activity.findViewById(R.id.gift_receiver_btn).performClick();
        // Runs the fragment transaction the tap posted, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        GiftReceiverDialog dialog = (GiftReceiverDialog) activity.getSupportFragmentManager().findFragmentByTag("gift_receiver_dialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        // Waits until the list has exactly one item, the message sent above.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A view holder exists only once the list has laid out and bound row 0.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_text);
        // Only the "Fan9406: " prefix is checked; the rest of the row's text is not.
        assertTrue(row.getText().toString(), row.getText().toString().startsWith("Fan9406: "));
    }
}
