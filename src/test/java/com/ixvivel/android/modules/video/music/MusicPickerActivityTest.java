/*
 * Drives MusicPickerActivity for a 32 s recording. It waits for the track list to load from the
 * server, picks the second row, presses Done and reads the MusicResult the activity finishes with.
 * Before the pick, each test registers a duration for the file the picker will cache, keyed by the
 * MD5 of the track's downloaded bytes. That duration is 12 s in one test, shorter than the
 * recording, and 50 s in the other, longer than it. Both tests expect the cut path passed in to
 * hold a file on return.
 */
package com.ixvivel.android.modules.video.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivel.android.database.entity.MusicEntity;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import start.StandInApplication;

/** Music for a recording: a category's tracks from the stand-in, one downloaded, picked and looped to the recording's length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MusicPickerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Depth-first search of the view tree for the first RecyclerView backed by a MusicAdapter with
     * more than one item; it returns null until such a list exists, which lets callers poll it
     * with await.
     */
    static RecyclerView tracks(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MusicAdapter
                && ((MusicAdapter) ((RecyclerView) view).getAdapter()).getItemCount() > 1) {
            return (RecyclerView) view;
        }
        // The loop condition ends the search at once for views that are not groups, so leaves
        // return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = tracks(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPickedTrackIsDownloadedCutAndHandedBack() throws Exception {
        // Only a path inside a fresh temporary folder; the file itself is left for the picker to
        // write.
        String cut = folder.newFolder("edit").getPath() + "/cut.wav";
        MusicPickerActivity activity = Robolectric.buildActivity(MusicPickerActivity.class,
                MusicPickerActivity.createIntent(RuntimeEnvironment.getApplication(), cut, 32000L))
                .setup().get();
        await(() -> tracks(activity.getWindow().getDecorView()) != null);
        RecyclerView list = tracks(activity.getWindow().getDecorView());
        // A row's holder exists only after layout, so the test waits for it and not just for the
        // adapter.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        MusicEntity track = ((MusicAdapter) list.getAdapter()).getItem(1);
        // the row shows the track's name and length (50 s)
        String row = start.TestSession.texts(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(row, row.contains("Track " + track.category_id + "-2;") && row.contains("00:50;"));
        // the downloaded file is kept under its md5; the phone is made to read it as 12 s, shorter than the
        // 32 s recording, so the track is looped (through ffmpeg) into the cut file
        byte[] bytes;
        try (java.io.InputStream in = new java.net.URL(track.res_url).openStream()) {
            bytes = in.readAllBytes();
        }
        // "%032x" on the positive BigInteger zero-pads to 32 lowercase hex digits, so a digest
        // whose first byte is 0x0a still yields all 32 characters, with leading zeros kept.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        // The retriever will report 12000 ms for activity.cachePath + md5 + ".mp3", the name the
        // downloaded track is kept under.
        ShadowMediaMetadataRetriever.addMetadata(activity.cachePath + md5 + ".mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Done is pressed only once it is enabled, which the test takes as the sign that the
        // picked track is ready.
        await(() -> activity.findViewById(R.id.tv_done).isEnabled());
        activity.findViewById(R.id.tv_done).performClick();
        // Waiting for finish ensures the result read next has been set.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MusicResult result = (MusicResult) shadowOf(activity).getResultIntent().getSerializableExtra("musicResult");
        assertEquals(track.music_name, result.getMusicName());
        assertEquals(cut, result.getMusicCutedPath());
        assertTrue(new File(cut).isFile());
    }

    @Test
    public void aTrackAsLongAsTheRecordingIsHandedBackAsTheCutFile() throws Exception {
        String cut = folder.newFolder("edit").getPath() + "/cut.wav";
        MusicPickerActivity activity = Robolectric.buildActivity(MusicPickerActivity.class,
                MusicPickerActivity.createIntent(RuntimeEnvironment.getApplication(), cut, 32000L))
                .setup().get();
        await(() -> tracks(activity.getWindow().getDecorView()) != null);
        RecyclerView list = tracks(activity.getWindow().getDecorView());
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        MusicEntity track = ((MusicAdapter) list.getAdapter()).getItem(1);
        byte[] bytes;
        try (java.io.InputStream in = new java.net.URL(track.res_url).openStream()) {
            bytes = in.readAllBytes();
        }
        // 50 s of music covers the 32 s recording, so it is neither copied nor looped on the way
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        // 50000 ms is at least the 32000 ms recording, the opposite case to the 12 s test above.
        ShadowMediaMetadataRetriever.addMetadata(activity.cachePath + md5 + ".mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "50000");

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> activity.findViewById(R.id.tv_done).isEnabled());
        activity.findViewById(R.id.tv_done).performClick();
        await(activity::isFinishing);

        MusicResult result = (MusicResult) shadowOf(activity).getResultIntent().getSerializableExtra("musicResult");
        // The caller's cut path comes back in both cases, whether or not the music was looped.
        assertEquals(cut, result.getMusicCutedPath());
        assertTrue(new File(cut).isFile());
    }
}
