/*
 * Runs FullScreenVideoActivity with moments from VideoRoutes and the singleton ShortVideoPlayer.
 * The screen's texture view is registered with the player while it shows and is gone once the
 * activity is destroyed. An intent without a video closes the screen. An https link becomes the
 * data source directly, and a failed moment is fetched again when its surface becomes available.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvivel.android.modules.main.player.ShortVideoPlayer;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URLDecoder;

import standin.VideoRoutes;
import start.StandInApplication;
import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

/** A playing moment in full screen: the shared player draws on this screen until it leaves the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FullScreenVideoActivityTest {

    @Test
    public void theSharedPlayerDrawsHereUntilTheScreenLeaves() {
        // The third moment from VideoRoutes is decoded with Gson and passed as the video_item
        // extra.
        ShortVideoItem item = new Gson().fromJson(VideoRoutes.moments(StandInApplication.server).get(2), ShortVideoItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class).putExtra("video_item", item);
        ActivityController<FullScreenVideoActivity> controller = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup();
        FullScreenVideoActivity activity = controller.get();
        ShortVideoPlayer player = ShortVideoPlayer.Companion.getInstance();
        // getTextureControllers lists the views the shared player draws on, and the full-screen
        // view must be among them once setup is done.
        assertTrue(ShortVideoPlayer.Companion.getTextureControllers(player).contains(activity.findViewById(R.id.full_screen_texture)));

        // Pausing alone already marks the activity as finishing, as the next line checks.
        controller.pause();
        assertTrue(activity.isFinishing());
        // The registration is only expected to be gone after the lifecycle has run through stop
        // and destroy.
        controller.stop().destroy();
        assertFalse(ShortVideoPlayer.Companion.getTextureControllers(player).contains(activity.findViewById(R.id.full_screen_texture)));
    }

    @Test
    public void withoutAVideoTheScreenCloses() {
        // Without a video_item extra, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(FullScreenVideoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aMomentWithAnHttpsLinkPlaysFromThatLink() throws Exception {
        // deepCopy leaves the moment held by the server unchanged.
        JsonObject moment = VideoRoutes.moments(StandInApplication.server).get(2).deepCopy();
        moment.addProperty("video_link", "https://cdn.example.com/m3.mp4");
        ShortVideoItem item = new Gson().fromJson(moment, ShortVideoItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class).putExtra("video_item", item);
        Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup();
        ShortVideoPlayer player = ShortVideoPlayer.Companion.getInstance();
        // The item is added to the shared player and prepared directly, so that the data source it
        // sets can be read.
        player.addItem(item, true, false);
        player.prepareCurrentVideo();
        // The mediaPlayer field is private, so reflection reads it.
        Field mediaPlayer = ShortVideoPlayer.class.getDeclaredField("mediaPlayer");
        mediaPlayer.setAccessible(true);
        // The source is URL-decoded because the link may appear encoded inside it.
        String source = URLDecoder.decode(((AbstractMediaPlayer) mediaPlayer.get(player)).getDataSource(), "UTF-8");
        // The link must appear with a query string after it, and must not go through the server's
        // media download path.
        assertTrue(source, source.contains("https://cdn.example.com/m3.mp4?"));
        assertFalse(source, source.contains("/download/media"));
    }

    @Test
    public void aMomentThatFailedIsAskedForAgainWhenTheFullScreenPictureComesUp() throws Exception {
        JsonObject moment = VideoRoutes.moments(StandInApplication.server).get(2).deepCopy();
        String file = "/media/pb9191_1.m3u8"; // a video the server no longer has
        // The link points at the server's base URL, so each fetch of the file lands in the request
        // log.
        moment.addProperty("video_link", StandInApplication.server.baseUrl() + file);
        ShortVideoItem item = new Gson().fromJson(moment, ShortVideoItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class).putExtra("video_item", item);
        FullScreenVideoActivity activity = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        ShortVideoPlayer player = ShortVideoPlayer.Companion.getInstance();
        player.addItem(item, true, false);
        player.prepareCurrentVideo();
        // Waits until the error layout shows, meaning the first load has failed.
        await(activity.findViewById(R.id.layout_video_player_error)::isShown);
        // the device hands the full screen's video view its surface
        TextureView texture = (TextureView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.full_screen_texture)).getChildAt(0)).getChildAt(0);
        // Counts the requests made so far, so the check below needs exactly one more.
        long asked = StandInApplication.server.log.stream().filter(("GET " + file)::equals).count();
        // Hands the listener a new SurfaceTexture at 720 by 1280, as happens when a surface is
        // created.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        await(() -> StandInApplication.server.log.stream().filter(("GET " + file)::equals).count() == asked + 1);
    }
}
