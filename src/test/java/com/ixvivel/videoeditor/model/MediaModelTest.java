/*
 * Exercises MediaModel directly, without screens, on folders made fresh for each test. newModel
 * resets a model onto three new folders. recordPart builds a part, starts and stops recording,
 * then creates the empty video file at that part's path. The tests check how durations, the video
 * and audio part lists, files on disk and the record and edit music settings change.
 */
package com.ixvivel.videoeditor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.io.File;

/** The recording model the record and edit screens share: segments, their durations, the music files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MediaModel newModel() throws Exception {
        MediaModel model = new MediaModel();
        // reset reports whether the model could be set up on the three folders; a false result
        // stops the test here.
        assertTrue(model.reset(folder.newFolder("out").getPath(), folder.newFolder("tmp").getPath(),
                folder.newFolder("pics").getPath()));
        return model;
    }

    private File recordPart(MediaModel model, boolean hasAudio, long millis) throws Exception {
        // A part must be built before recording starts, and getCurrentVideoPart refers to it
        // afterwards.
        model.buildNewMediaPart(hasAudio);
        model.startRecord();
        // Sleeping gives the segment real elapsed time, so its duration should be at least millis.
        Thread.sleep(millis);
        model.stopRecord(0);
        File video = new File(model.getCurrentVideoPart().mediaPath);
        // createNewFile returns false when the file already exists, so this also checks that
        // nothing was at the path yet.
        assertTrue(video.createNewFile());
        return video;
    }

    @Test
    public void recordingTwoSegmentsAndDeletingTheLastKeepsTheFirst() throws Exception {
        MediaModel model = newModel();
        File first = recordPart(model, true, 30);
        // Taken before the second segment, so the total after removing that segment can be
        // compared to it exactly.
        long firstDuration = model.getTotalDuration();
        File second = recordPart(model, true, 30);

        assertEquals(2, model.getVideoMediaPartPaths().size());
        // Each segment slept 30 ms: with a first duration of 31, the total must be at least 61.
        assertTrue(model.getTotalDuration() >= firstDuration + 30);

        // Removing the last part is expected to delete its video file and take its duration off
        // the total.
        model.removeLastPart();

        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(firstDuration, model.getTotalDuration());
        assertEquals(first.getPath(), model.getCurrentVideoPart().mediaPath);
    }

    @Test
    public void aSegmentWithoutSoundLetsRemovalTakeTheOlderSoundPart() throws Exception {
        MediaModel model = newModel();
        recordPart(model, true, 5);
        recordPart(model, false, 5);
        // Only the segment recorded with sound adds to the audio list, giving 2 video parts and 1
        // audio part.
        assertEquals(1, model.getAudioMediaPartPaths().size());

        model.removeLastPart();

        // The two lists are trimmed independently: the silent segment's removal drops the only sound part.
        assertEquals(1, model.getVideoMediaPartPaths().size());
        assertEquals(0, model.getAudioMediaPartPaths().size());
    }

    @Test
    public void aLocalVideoReportsItsOwnDuration() throws Exception {
        MediaModel model = newModel();
        recordPart(model, false, 5);
        model.setVideoType(MediaModel.VideoType.LOCAL_FILE);
        model.setLocalVideoDuration(12345);

        // For a local file the total is the duration set above, not that of the recorded segment.
        assertEquals(12345, model.getTotalDuration());
    }

    @Test
    public void droppingTheEditMusicKeepsTheRecordMusicItShares() throws Exception {
        MediaModel model = newModel();
        // buildRecordCutMusicPath only gives a path; the file is created so that its survival can
        // be checked.
        File cut = new File(model.buildRecordCutMusicPath());
        assertTrue(cut.createNewFile());
        model.recordBackgroundMusicName = "Track";
        model.recordBackgroundMusicCutPath = cut.getPath();
        model.editBackgroundMusicName = "Track";
        model.editBackgroundMusicCutPath = cut.getPath();
        // Setting the edit name and cut path is enough for hasBackgroundMusicWhenEdit to report
        // music.
        assertTrue(model.hasBackgroundMusicWhenEdit());

        // Both settings point at the same cut file, so this must clear only the edit music and
        // keep the file that the record music still uses.
        model.deleteEditBackgroundMusic();

        assertFalse(model.hasBackgroundMusicWhenEdit());
        assertTrue(model.hasBackgroundMusicWhenRecord());
        assertTrue(cut.exists());
    }
}
