/*
 * Builds a MediaModel whose merged recording is five bytes with no decodable frame, opens
 * MomentEditActivity with it and presses next. The test expects the merge-failed confirm dialog
 * and no started activity.
 */
package com.ixvivel.android.modules.video.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.content.Intent;

import com.ixvivel.videoeditor.model.MediaModel;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import start.StandInApplication;

/** Editing a recorded moment: next makes the cover from the recording's frames before the video is exported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MomentEditActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aRecordingWithoutFramesHasNoCoverAndIsNotPublished() throws Exception {
        MediaModel model = new MediaModel();
        model.reset(folder.newFolder("out").getPath(), folder.newFolder("tmp").getPath(), folder.newFolder("pics").getPath());
        // Writes five bytes, so the file exists and is non-empty, and the failure has to come from
        // its content rather than from a missing file.
        Files.write(Paths.get(model.recordMergeVideoPath), new byte[]{0, 0, 0, 1, 0x65});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentEditActivity.class).putExtra("RECORDINFO_ENTITY_KEY", model);
        MomentEditActivity editor = Robolectric.buildActivity(MomentEditActivity.class, intent).setup().get();

        editor.findViewById(R.id.next_btn).performClick();
        // The dialog appears asynchronously, so the test polls until the latest dialog is a
        // ConfirmDialog before reading its message.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(editor.getString(R.string.moment_video_merge_failed), ((ConfirmDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A null next activity shows the flow stopped at the editor.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
