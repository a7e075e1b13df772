package com.ixvivel.android.modules.video.momentv2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import standin.VideoRoutes;
import start.StandInApplication;

/** A game video opened from a list: its detail from the stand-in, a like, and a comment (an empty one is not sent). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameVideoDetailActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        signIn(42);
    }

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void aLikeAndACommentReachTheStandInAndAnEmptyCommentIsNotSent() throws Exception {
        ShortVideoItem item = new Gson().fromJson(VideoRoutes.moments(StandInApplication.server).get(0), ShortVideoItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameVideoDetailActivity.class)
                .putExtra("video_item_key", item);
        GameVideoDetailActivity activity = Robolectric.buildActivity(GameVideoDetailActivity.class, intent).setup().get();
        TextView likes = activity.findViewById(R.id.iv_video_comment_bottom_like_count);
        await(() -> likes.getText().length() > 0);
        // the upload time is the moment's, made within the last hours (not a time in 1970)
        String uploaded = ((TextView) activity.findViewById(R.id.tv_game_video_detail_upload_time)).getText().toString();
        assertTrue(uploaded, Math.abs(System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(uploaded).getTime()) < 7 * 3600_000L);

        activity.findViewById(R.id.cl_like).performClick();
        await(() -> likes.getText().toString().equals("1"));
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/video/likeV2"));

        activity.findViewById(R.id.btn_video_comment).performClick();
        CommentInputDialog dialog = activity.getCommentDialogOf$app();
        ((TextView) dialog.findViewById(R.id.et_video_comment)).setText("   ");
        dialog.findViewById(R.id.tv_comment_send).performClick();
        ((TextView) dialog.findViewById(R.id.et_video_comment)).setText("Nice play");
        dialog.findViewById(R.id.tv_comment_send).performClick();
        await(() -> texts(activity.findViewById(R.id.tv_comment_title)).equals("1 comments;"));
        assertEquals("Nice play", activity.getCommentAdapterOf$app().getData().get(0).getVideoComment().getBody());
        assertEquals(1, new ArrayList<>(StandInApplication.server.log).stream().filter(l -> l.contains("/comment/publish")).count());
    }
}
