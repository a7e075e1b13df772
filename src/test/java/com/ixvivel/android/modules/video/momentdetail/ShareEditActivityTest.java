/*
 * Follows a moment from the share sheet of ShowVideoDetailActivity to ShareEditActivity. A YouTube
 * upload activity is registered with the package manager so that the platform is offered. The test
 * taps the third sheet entry, waits for the edit screen's intent, and checks its video height and
 * the content of the downloaded file. The edit screen is then built from that intent, and its
 * share button closes it. A second test builds the edit screen directly with zero width and
 * height.
 */
package com.ixvivel.android.modules.video.momentdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.video.momentv2.view.ShowVideoDetailActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import standin.VideoRoutes;
import start.StandInApplication;

/** Sharing a moment to YouTube: the watermarked copy is downloaded and the share edit screen opens with the video's size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ShareEditActivityTest {

    @Test
    public void aMomentSharedToYoutubeGoesThroughTheEditScreen() throws Exception {
        // Registering this component makes the Robolectric package manager report the YouTube
        // upload activity as present.
        ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.UploadActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(youtube);
        ArrayList<ShortVideoItem> list = new ArrayList<>();
        // The second moment from VideoRoutes is decoded with Gson and becomes the only list entry,
        // opened at position 0.
        list.add(new Gson().fromJson(VideoRoutes.moments(StandInApplication.server).get(1), ShortVideoItem.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoDetailActivity.class)
                .putParcelableArrayListExtra("video_list_key", list).putExtra("position_key", 0);
        ShowVideoDetailActivity detail = Robolectric.buildActivity(ShowVideoDetailActivity.class, intent).setup().get();

        detail.findViewById(R.id.iv_show_video_share).performClick();
        // The sheet is the latest dialog shown. Draining the main looper next lets its list lay
        // out rows before a view holder is fetched by position.
        RecyclerView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.rv_home_share_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the entry expected to start the YouTube share flow.
        platforms.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The download and the start happen asynchronously, so the test polls until an intent is
        // recorded.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareEditActivity.class.getName(), edit.getComponent().getClassName());
        // The height comes from the moment item, here 1280.
        assertEquals(1280, edit.getIntExtra("shareVideoHeight", 0));
        // the watermarked copy the stand-in named, downloaded for the upload
        assertEquals("stand-in media /media/m2.mp4", new String(Files.readAllBytes(Paths.get(edit.getStringExtra("shareVideoPath")))));
        // Built from the exact intent the detail screen produced, so the screen sees the same path
        // and size extras.
        ShareEditActivity activity = Robolectric.buildActivity(ShareEditActivity.class, edit).setup().get();
        ((EditText) activity.findViewById(R.id.content_edit)).setText("My dance");
        activity.findViewById(R.id.share_btn).performClick();
        // Runs the main-thread work queued by the share press before checking that the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMomentWithoutASizeOpensTheEditScreen() {
        // a moment published without its width and height, as the stand-in keeps one
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ShareEditActivity.class)
                .putExtra("imageUrl", DispatcherUrls.resolveImageDlUrl("/img/cover.png"))
                .putExtra("shareVideoWidth", 0).putExtra("shareVideoHeight", 0).putExtra("shareType", 2);
        // A zero width and height must not stop the screen from laying out its share button.
        ShareEditActivity activity = Robolectric.buildActivity(ShareEditActivity.class, edit).setup().get();

        // isShown is true only when the button and every one of its ancestors are visible.
        assertTrue(activity.findViewById(R.id.share_btn).isShown());
    }
}
