package com.ixvivel.android.modules.livepusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.session.UserSession;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class LivePusherActivityTest {

    private org.robolectric.android.controller.ActivityController<LivePusherActivity> controller;

    @After
    public void endTheLive() {
        // the host's live must not outlast the test: other screens refuse to open while it runs
        controller.pause().stop().destroy();
        // the room socket is one for the app; the next test's room connects its own
        websocket.RoomSocketManager.getInstance().disconnect();
        UserSession.currentUser = null;
    }

    private LivePusherActivity launch(StartLiveEntity entity) {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = 7;
        user.accessToken = "token7";
        user.country = "TW"; // a signed-in user's country goes into the interactive socket's address
        UserSession.currentUser = user;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePusherActivity.class);
        if (entity != null) {
            intent.putExtra("START_LIVE_ENTITY_KEY", entity);
        }
        controller = Robolectric.buildActivity(LivePusherActivity.class, intent).setup();
        LivePusherActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anRtmpStartPushesFromTheCameraPreview() {
        StartLiveEntity entity = new StartLiveEntity();
        entity.stream_mode = "RTMP";
        entity.stream_server = "rtmp://127.0.0.1/live";
        entity.stream_key = "standin-7-1";
        entity.stream_params_v2 = new StartLiveEntity.StreamParamsBean();
        LivePusherActivity activity = launch(entity);
        assertEquals("state: start", ((TextView) activity.findViewById(R.id.bite_rate_text)).getText().toString());
    }

    @Test
    public void withoutAPushConfigTheHostIsToldAndTheScreenCloses() {
        LivePusherActivity activity = launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog != null && dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Error: Lost of server push config"));
    }

    static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
