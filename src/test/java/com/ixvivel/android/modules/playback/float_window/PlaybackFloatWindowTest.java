/*
 * Drives the floating playback window through one buffering cycle. An activity built by
 * Robolectric hosts the window, and the shared VideoPlayer singleton is marked started. The
 * window's video view is handed a surface, as the system would do. The window's private player
 * listener is then read by reflection and fed a buffering-start and a buffering-end info event,
 * and the loading overlay's visibility is checked after each.
 */
package com.ixvivel.android.modules.playback.float_window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivel.android.modules.main.category.view.CategoryListActivity;
import com.ixvivel.android.modules.playback.player_v2.PlaybackPlayerCallbacks;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import start.StandInApplication;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The playback's small window over another screen: its loading overlay shows while the stream stalls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PlaybackFloatWindowTest {

    @Test
    public void theLoadingOverlayShowsWhileTheStreamBuffersAndGoesWhenItPlaysOn() {
        CategoryListActivity screen = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // Set before the window is shown; VideoPlayer is a shared singleton, so this flag is not
        // scoped to this test alone.
        VideoPlayer.getInstance().setStarted(true);
        PlaybackFloatWindow window = PlaybackFloatWindow.getInstance();
        window.show(screen);
        View floatView = (View) window.floatView;
        assertNotNull(floatView);
        // the phone hands the small window's video view its surface
        TextureView texture = (TextureView) ((ViewGroup) floatView.findViewById(R.id.float_textureView)).getChildAt(0);
        // The video view is the first child of the float_textureView container; its listener is
        // called directly with a new SurfaceTexture sized 320x180, since nothing renders under
        // Robolectric.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // playerListener is private, so ReflectionHelpers reads it by name; renaming that field
        // breaks this test at run time, not at compile time.
        PlaybackPlayerCallbacks.PlayerListener player = ReflectionHelpers.getField(window, "playerListener");

        // The media player and extra arguments are null, so the overlay must be driven by the info
        // code alone.
        player.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0, null);
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.loading_blur_layout).getVisibility());
        player.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0, null);
        assertEquals(View.GONE, floatView.findViewById(R.id.loading_blur_layout).getVisibility());
    }
}
