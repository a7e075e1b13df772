package com.ixvivel.android.modules.livepusher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.session.UserSession;
import start.StandInApplication;
import standin.InteractiveSocket;
import standin.PusherRoutes;

/** A signed-in host live on the stand-in's RTMP stream, for the host tools' tests (end() in @After). */
public final class LiveHost {

    private LiveHost() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    public static InteractiveSocket socket() {
        return (InteractiveSocket) StandInApplication.server.memory.get(PusherRoutes.INTERACTIVE_SOCKET);
    }

    /** The host's live, once its room's interactive socket is entered. */
    public static ActivityController<LivePusherActivity> goLive(int hostId) throws InterruptedException {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = hostId;
        user.accessToken = "token" + hostId;
        user.country = "TW";
        UserSession.setMobileLoginParams("03123" + hostId, "TW", "secret");
        UserSession.setCurrentUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartLiveEntity entity = new StartLiveEntity();
        entity.stream_mode = "RTMP";
        entity.stream_server = "rtmp://127.0.0.1/live";
        entity.stream_key = "standin-" + hostId;
        entity.stream_params_v2 = new StartLiveEntity.StreamParamsBean();
        Intent intent = LivePusherActivity.createIntent(RuntimeEnvironment.getApplication(), entity, false, false);
        ActivityController<LivePusherActivity> controller = Robolectric.buildActivity(LivePusherActivity.class, intent).setup();
        await(() -> socket().log.contains("enterRoom " + hostId));
        return controller;
    }

    public static void end(ActivityController<LivePusherActivity> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        websocket.RoomSocketManager.getInstance().disconnect();
        UserSession.logout();
        UserSession.clearLoginParams();
    }
}
