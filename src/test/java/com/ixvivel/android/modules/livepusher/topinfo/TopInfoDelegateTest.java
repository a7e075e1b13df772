/*
 * Checks that the host's top-bar people count rises when a viewer enters. The host goes live, and
 * a WebSocket client joins the room as a viewer and sends an enterRoom message. The test then
 * waits for people_num_text to read "2". @After closes the viewer's socket before ending the live.
 */
package com.ixvivel.android.modules.livepusher.topinfo;

import static start.TestSession.await;

import android.widget.TextView;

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

/** The host's top bar counts the room's people as they come in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class TopInfoDelegateTest {

    private ActivityController<LivePusherActivity> controller;
    private WebSocketClient viewer;

    @After
    public void endTheLive() {
        // Closes the viewer's connection first, then ends the host's live.
        viewer.close();
        LiveHost.end(controller);
    }

    @Test
    public void aViewerEnteringTheRoomIsCountedOnTheHostsTopBar() throws Exception {
        controller = LiveHost.goLive(7506);
        viewer = LiveHost.viewer(7506);
        // The viewer's id, 9506, differs from the host's, 7506.
        viewer.send(new JSONObject().put("cmd", "enterRoom").put("userId", 9506).put("userName", "Fan9506").toString());
        TextView people = controller.get().findViewById(R.id.people_num_text);
        // the host and the viewer
        await(() -> "2".contentEquals(people.getText()));
    }
}
