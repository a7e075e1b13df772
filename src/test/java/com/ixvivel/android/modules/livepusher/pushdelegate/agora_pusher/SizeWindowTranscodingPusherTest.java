/*
 * Checks that SizeWindowTranscodingPusher with joinState 0 destroys the RtcEngine it creates when
 * it stops. It runs on a plain Application and calls init with a 720 by 1280 canvas config. It
 * then compares the engine RtcEngine.create returns before and after stop: a different instance
 * after stop means the first one was destroyed.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;

import com.ixvivel.android.agora.AgoraConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SizeWindowTranscodingPusherTest {

    /** The main window (joinState 0) stopping destroys the engine it made, as the other windows do. */
    @Test
    public void mainWindowStopDestroysItsEngine() throws Exception {
        AgoraConfig config = new AgoraConfig();
        config.audioProfile = 1;
        config.audioScenario = 1;
        config.canvasWidth = 720;
        config.canvasHeight = 1280;
        SizeWindowTranscodingPusher pusher = new SizeWindowTranscodingPusher();
        pusher.setJoinState(0);
        // The test requires init to return 0 for this config.
        assertEquals(0, pusher.init(RuntimeEnvironment.getApplication(), config));
        // The test relies on RtcEngine.create returning the existing engine while one is alive, so
        // this call captures the pusher's engine.
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", null);

        pusher.stop();

        // A new instance here means stop destroyed the engine captured above.
        assertNotSame(engine, RtcEngine.create(RuntimeEnvironment.getApplication(), "app", null));
        // Destroys the engine made by the last create, so none is left for other tests.
        RtcEngine.destroy();
    }
}
