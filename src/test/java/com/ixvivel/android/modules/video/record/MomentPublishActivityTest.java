/*
 * Signed in as 4301, the test opens MomentPublishActivity with a MediaModel whose video and cover
 * are tiny temporary files. It picks the second tag in PublishChooseTagActivity, enters a title
 * and presses the title bar action. It then checks the newest moment in the server's list for its
 * title, tag key, uploaded links and width. Finally it waits for the success toast and removes the
 * moment again.
 */
package com.ixvivel.android.modules.video.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvivel.videoeditor.model.MediaModel;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.VideoRoutes;
import start.StandInApplication;

/** Publishing a recorded moment with a tag chosen from the stand-in's: the video and its cover are uploaded, then published as the user's newest moment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MomentPublishActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void logIn() throws InterruptedException {
        signIn(4301);
    }

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void theUploadedVideoBecomesTheUsersNewestMomentWithTheChosenTag() throws Exception {
        MediaModel model = new MediaModel();
        // Files.write returns the written Path, so each field holds the full path of an existing
        // file; the bytes themselves are arbitrary.
        model.finalVideoPath = Files.write(new File(folder.getRoot(), "final.mp4").toPath(), new byte[]{1, 2, 3}).toString();
        model.videoCoverPath = Files.write(new File(folder.getRoot(), "cover.jpg").toPath(), new byte[]{4, 5}).toString();
        // A 1280 by 720 video at orientation 90; the check below expects width 720, the height
        // given here.
        model.videoWidth = 1280;
        model.videoHeight = 720;
        model.videoOrientation = 90;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentPublishActivity.class)
                .putExtra("MOMENT_RECORD_INFO", model);
        MomentPublishActivity activity = Robolectric.buildActivity(MomentPublishActivity.class, intent).setup().get();

        // A one-element array lets the lambda hand out the last intent it saw.
        Intent[] chooser = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each poll clicks again to get a
        // fresh one.
        await(() -> { // the tag row opens the chooser once the stand-in's tags are in
            activity.findViewById(R.id.tag_layout).performClick();
            chooser[0] = shadowOf(activity).getNextStartedActivity();
            return chooser[0].getParcelableArrayListExtra("MOMENT_TAG_LIST") != null;
        });
        PublishChooseTagActivity choose = Robolectric.buildActivity(PublishChooseTagActivity.class, chooser[0]).setup().get();
        ((ViewGroup) choose.findViewById(R.id.tag_layout)).getChildAt(1).performClick();
        // The row holds only the chosen tag, shown with a leading #.
        ViewGroup chosen = activity.findViewById(R.id.tag_layout);
        assertEquals("#Music", ((TextView) chosen.getChildAt(0)).getText().toString());
        assertEquals(1, chosen.getChildCount());

        ((EditText) activity.findViewById(R.id.title_edit)).setText("My first dance");
        activity.findViewById(R.id.tv_right_action_text).performClick();
        // The newest moment having author 4301, the signed-in user, marks the publish request as
        // landed.
        await(() -> VideoRoutes.moments(StandInApplication.server).get(0).get("author_id").getAsInt() == 4301);

        JsonObject moment = VideoRoutes.moments(StandInApplication.server).get(0);
        assertEquals("My first dance", moment.get("title").getAsString());
        // Tags are stored as a JSON array of keys, so the chosen "#Music" appears as "music".
        assertEquals("[\"music\"]", moment.get("tags").toString());
        // Both links carry the server's upload paths, showing that the video and the cover each
        // went through upload before publishing.
        assertTrue(moment.get("video_link").getAsString().contains("/media/upload/"));
        assertTrue(moment.get("video_pic").getAsString().contains("/img/upload/"));
        // rotated 90 degrees: sent as it is shown
        assertEquals(720, moment.get("width").getAsInt());
        await(() -> activity.getString(R.string.moment_publish_succeed).equals(ShadowToast.getTextOfLatestToast()));
        VideoRoutes.moments(StandInApplication.server).remove(moment); // the other tests' lists stay as seeded
    }
}
