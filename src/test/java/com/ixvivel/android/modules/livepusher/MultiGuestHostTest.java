package com.ixvivel.android.modules.livepusher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.pribevel.android.R;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MultiGuestHostTest {

    private ActivityController<LivePusherActivity> controller;

    @After
    public void end() {
        LiveHost.end(controller);
    }

    @Test
    public void theHostsSixSeatLiveOpensWithTheHostOnSeatZero() throws InterruptedException {
        TestSession.signIn(6401).loginname = "Host6401";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartLiveEntity entity = new StartLiveEntity();
        entity.stream_params_v2 = new StartLiveEntity.StreamParamsBean();
        // as GoLiveActivity starts a live of type 3
        controller = Robolectric.buildActivity(LivePusherActivity.class, LivePusherActivity.createIntent(RuntimeEnvironment.getApplication(), entity, false, true)).setup();
        LivePusherActivity activity = controller.get();
        View seat0 = activity.findViewById(R.id.seat_container_0);
        TextView name = seat0.findViewById(R.id.tv_user_name);
        await(() -> name.isShown() && "Host6401".equals(name.getText().toString()));
        for (int seat : new int[]{R.id.seat_container_1, R.id.seat_container_5}) {
            assertEquals(true, activity.findViewById(seat).findViewById(R.id.container_empty).isShown());
        }
    }
}
