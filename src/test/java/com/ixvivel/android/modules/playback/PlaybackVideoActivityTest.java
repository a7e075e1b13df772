package com.ixvivel.android.modules.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.ixvivel.android.modules.playback.float_window.PlaybackFloatWindow;
import com.ixvivel.android.modules.playback.player_v2.PlaybackVideoPlayerController;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;
import start.TestSession;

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

    /** A shown control with a size, tapped as a finger would. */
    private static void tap(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    @Test
    public void aPlaybackOpenedFromTheHostsProfileIsPausedResumedAndLeftByItsOwnButtons() throws Exception {
        MyPlaybacksActivityTest.wentLive(4305, "Walk", 2);
        PhoneSignupTest.pointAtStandIn();
        // the home screen has asked for the playback float window, which listens to the player from then on
        PlaybackFloatWindow.getInstance();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("USER_ID", 4305)).setup().get();
        // the playback is on the Video tab's page, beside the posts: the tab brings it on screen
        TabLayout tabs = profile.findViewById(R.id.tablayout);
        await(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(1).select();
        RecyclerView list = profile.findViewById(R.id.rv_play_back);
        await(() -> list.getChildCount() > 0 && TestSession.texts(list).contains("Walk;"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSession.texts(list.getChildAt(i)).contains("Walk;")) {
                row = list.getChildAt(i);
            }
        }
        tap(row);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(PlaybackVideoActivity.class.getName(), intent.getComponent().getClassName());

        PlaybackVideoActivity activity = Robolectric.buildActivity(PlaybackVideoActivity.class, intent).setup().get();
        TextureView texture = (TextureView) ((ViewGroup) activity.findViewById(R.id.playback_texture)).getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        VideoPlayer player = VideoPlayer.getInstance();
        await(() -> player.isPlayingState() && "pb4305_1".equals(player.getEntity().v_id));
        // it plays by itself: a second later it still plays, its clock a second on
        long opened = player.getCurrentPosition();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(player.isPlayingState() && player.getCurrentPosition() >= opened + 1000);

        PlaybackVideoPlayerController controller = activity.findViewById(R.id.playback_controller);
        controller.setControlsVisible(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(activity.findViewById(R.id.iv_play_pause_portrait));
        await(player::isPaused);
        tap(activity.findViewById(R.id.iv_play_pause_portrait));
        await(player::isPlayingState);
        // the player reads the playback's length from its stream: the total time is the live's 2 minutes
        TextView total = activity.findViewById(R.id.tv_total_time_portrait);
        await(() -> "02:00".equals(total.getText().toString()));
        // a finger on the middle of the seek bar seeks to half of it
        SeekBar bar = activity.findViewById(R.id.nonoSeekBar_portrait);
        assertTrue(bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        }
        assertTrue(player.getCurrentPosition() >= 55_000 && player.getCurrentPosition() < 70_000);
        controller.setControlsVisible(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(activity.findViewById(R.id.iv_back_portrait));
        assertTrue(activity.isFinishing());
    }
}
