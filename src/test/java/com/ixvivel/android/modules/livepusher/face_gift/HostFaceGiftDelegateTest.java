/*
 * Tests a face gift end to end. Host 7530, with a cover, goes through GoLiveActivity so that the
 * start response names the face gifts, and the intent the start screen opens is used to build
 * LivePusherActivity. The test waits until gift 5's model exists on the device; a viewer then
 * sends gift 5 over the chat socket, and the host's preview must show the sender's name and the
 * smile hint. @After closes the viewer, destroys the start screen and ends the live.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.texts;

import android.Manifest;
import android.app.Application;

import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.modules.livepusher.GoLiveActivity;
import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.pribevel.android.R;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import start.StandInApplication;
import start.TestSession;

/** A face gift sent while the host is live shows on the host's preview, its model downloaded at the start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class HostFaceGiftDelegateTest {

    private ActivityController<GoLiveActivity> start;
    private ActivityController<LivePusherActivity> controller;
    private WebSocketClient viewer;

    @After
    public void endTheLive() {
        if (viewer != null) {
            viewer.close();
        }
        start.pause().stop().destroy();
        LiveHost.end(controller);
    }

    @Test
    public void aViewersFaceGiftShowsOnTheHostsPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cover path is set because the start screen does not start a live without one.
        TestSession.signIn(7530).pic = "/imgs/7530.jpg";
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Waits for the app's gift list, since gift 5 must be known before the start.
        await(() -> GiftResManager.getInstance().getGift(5) != null); // the app's gift list, fetched when a gift is missing
        start = Robolectric.buildActivity(GoLiveActivity.class).setup();
        start.get().findViewById(R.id.golive_btn).performClick();
        // peek leaves the intent in place, so the next line can take it with
        // getNextStartedActivity.
        await(() -> shadowOf(start.get()).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(LivePusherActivity.class, shadowOf(start.get()).getNextStartedActivity()).setup();
        // the start names the face gifts; their model is downloaded where the gift code reads it
        await(() -> GiftResManager.getInstance().getGift(5).isValidFaceGiftResExist(app));

        viewer = LiveHost.viewer(7530);
        // Gift 5, count 1, from Fan9530 (id 9530) to User7530.
        viewer.send(new JSONObject().put("cmd", "sendGift").put("userId", 9530).put("userName", "Fan9530")
                .put("toId", 7530).put("toName", "User7530").put("giftId", 5).put("count", 1).toString());

        LivePusherActivity host = controller.get();
        // The sender's name comes first in the face gift layout's texts, followed by ";".
        await(() -> texts(host.findViewById(R.id.face_gift_layout)).startsWith("Fan9530;"));
        // The hint layout must hold only the smile hint, followed by ";".
        assertEquals(host.getString(R.string.face_gift_smile) + ";", texts(host.findViewById(R.id.face_gift_expression_hint_layout)));
    }
}
