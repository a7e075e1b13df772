package com.ixvivel.android.modules.livepusher;

import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.pribevel.android.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URI;

import standin.MultiGuestRoutes;
import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MultiGuestHostTest {

    private ActivityController<LivePusherActivity> controller;

    /**
     * Null if the test failed before connecting, which is why it is checked before close().
     */
    private WebSocketClient viewer;

    @After
    public void end() {
        if (viewer != null) {
            viewer.close();
        }
        LiveHost.end(controller);
    }

    @Test
    public void aViewerWhoJoinsTheHostsSixSeatLiveShowsOnTheHostsSeat() throws Exception {
        MultiGuestRoutes.startSixSeatLive(StandInApplication.server, 6401);
        TestSession.signIn(6401);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartLiveEntity entity = new StartLiveEntity();
        // Unlike LiveHost.goLive, no stream mode, server or key is set; only the stream
        // parameters.
        entity.stream_params_v2 = new StartLiveEntity.StreamParamsBean();
        // as GoLiveActivity starts a live of type 3
        controller = Robolectric.buildActivity(LivePusherActivity.class, LivePusherActivity.createIntent(RuntimeEnvironment.getApplication(), entity, false, true)).setup();
        LivePusherActivity activity = controller.get();
        // the six seats show, the guests' empty
        View empty = activity.findViewById(R.id.seat_container_1).findViewById(R.id.container_empty);
        // Both conditions are needed: the seat layout is drawn, and the host has already entered
        // the room the viewer is about to join.
        await(() -> empty.isShown() && LiveHost.socket().log.contains("enterRoom 6401"));
        // a viewer of the host's room joins the wait queue on the interactive socket
        viewer = new WebSocketClient(new URI("ws://" + LiveHost.socket().hostPort() + "/?room_id=6401&__user_id=6501")) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        viewer.connectBlocking();
        // Sends {"cmd":"joinWaitQueue","msg_data":{"user_id":6501}} as text.
        viewer.send(new JSONObject().put("cmd", "joinWaitQueue").put("msg_data", new JSONObject().put("user_id", 6501)).toString());
        TextView guest = activity.findViewById(R.id.seat_container_1).findViewById(R.id.tv_user_name);
        await(() -> guest.isShown() && "User6501".equals(guest.getText().toString()));
    }
}
