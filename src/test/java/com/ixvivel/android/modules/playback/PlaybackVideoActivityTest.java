package com.ixvivel.android.modules.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.View;

import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;

/** A playback opened from a link: its detail from the stand-in, played through the player with the chosen definition. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PlaybackVideoActivityTest {

    @Test
    public void aLinkedPlaybackIsLoadedAndPlayed() throws Exception {
        MyPlaybacksActivityTest.wentLive(4302, "First", 5);
        MyPlaybacksActivityTest.wentLive(4302, "Second", 5);
        PlaybackVideoActivity.Companion.startByVid(RuntimeEnvironment.getApplication(), "pb4302_2");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlaybackVideoActivity activity = Robolectric.buildActivity(PlaybackVideoActivity.class, intent).setup().get();
        // the device hands the video view its surface
        TextureView texture = (TextureView) ((ViewGroup) activity.findViewById(R.id.playback_texture)).getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);

        await(() -> VideoPlayer.getInstance().getEntity() != null
                && "pb4302_2".equals(VideoPlayer.getInstance().getEntity().v_id));

        assertTrue(VideoPlayer.getInstance().getEntity().playUrl.endsWith("/media/pb4302_2_720p.m3u8"));
        assertEquals(View.GONE, activity.findViewById(R.id.deep_link_loading).getVisibility());
    }
}
