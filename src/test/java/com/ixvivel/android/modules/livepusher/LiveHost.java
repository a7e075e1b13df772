package com.ixvivel.android.modules.livepusher;

import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.Manifest;
import android.content.Intent;

import com.ixvivel.android.protocols.entity.StartLiveEntity;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.StandInApplication;
import standin.ChatSocketServer;
import standin.DataRoutes;
import standin.InteractiveSocket;
import standin.PusherRoutes;

/** A signed-in host live on the stand-in's RTMP stream, for the host tools' tests (end() in @After). */
public final class LiveHost {

    private LiveHost() {
    }

    public static InteractiveSocket socket() {
        return (InteractiveSocket) StandInApplication.server.memory.get(PusherRoutes.INTERACTIVE_SOCKET);
    }

    /** The host's live, once its room's interactive socket is entered. */
    public static ActivityController<LivePusherActivity> goLive(int hostId) throws InterruptedException {
        signIn(hostId);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartLiveEntity entity = new StartLiveEntity();
        entity.stream_mode = "RTMP";
        entity.stream_server = "rtmp://127.0.0.1:" + StandInApplication.server.port() + "/live";
        entity.stream_key = "standin-" + hostId;
        entity.stream_params_v2 = new StartLiveEntity.StreamParamsBean();
        Intent intent = LivePusherActivity.createIntent(RuntimeEnvironment.getApplication(), entity, false, false);
        ActivityController<LivePusherActivity> controller = Robolectric.buildActivity(LivePusherActivity.class, intent).setup();
        // Returns only after the interactive socket logged "enterRoom <hostId>", so callers can
        // act in a room that already exists.
        await(() -> socket().log.contains("enterRoom " + hostId));
        return controller;
    }

    /** A viewer connected to the host's room socket once the host's live is in it (close() it in @After). */
    public static WebSocketClient viewer(int hostId) throws Exception {
        ChatSocketServer room = (ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET);
        // The chat room socket logs its own room entry; waiting on it keeps the viewer from
        // joining before the host.
        await(() -> room.log.contains("enterRoom " + hostId));
        // The chat socket takes the room as the roomId query parameter; the handlers are empty
        // because these tests only send.
        WebSocketClient viewer = new WebSocketClient(new URI("ws://" + room.hostPort() + "/?roomId=" + hostId)) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        // Blocks until the handshake completes, so the caller can send right away.
        viewer.connectBlocking();
        return viewer;
    }

    public static void end(ActivityController<LivePusherActivity> controller) {
        // Null when goLive threw before returning; the room socket and the session are still
        // cleared below.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The room socket manager is one instance for the app, so it is disconnected here for the
        // next test to connect its own.
        websocket.RoomSocketManager.getInstance().disconnect();
        signOut();
    }
}
