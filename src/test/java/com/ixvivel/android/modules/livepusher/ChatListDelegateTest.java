/*
 * Checks that host 7606's live enters its chat room again after the room socket drops. goLive
 * starts the live, and the socket server's log must show one enterRoom line. Every connection is
 * then closed, and a second enterRoom line must appear. end runs after each test and ends the
 * live.
 */
package com.ixvivel.android.modules.livepusher;

import static start.TestSession.await;

import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import start.StandInApplication;
import standin.ChatSocketServer;
import standin.DataRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChatListDelegateTest {

    /**
     * Kept in a field so the After method ends the same live that the test started.
     */
    private ActivityController<LivePusherActivity> controller;

    @After
    public void end() {
        // Runs after each test, even a failing one, so the live does not keep running into the
        // next test.
        LiveHost.end(controller);
    }

    /** The room socket drops: the host's live enters its room again (ReconnectTask, every 5 s). */
    @Test
    public void aDroppedRoomSocketIsEnteredAgain() throws InterruptedException {
        controller = LiveHost.goLive(7606);
        ChatSocketServer room = (ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET);
        await(() -> room.log.contains("enterRoom 7606"));
        for (WebSocket connection : room.getConnections()) {
            // Closing each server-side connection is what drops the client's room socket.
            connection.close();
        }
        // The count takes exact matches only, so it must reach exactly two entries for this room.
        await(() -> room.log.stream().filter("enterRoom 7606"::equals).count() == 2);
    }
}
