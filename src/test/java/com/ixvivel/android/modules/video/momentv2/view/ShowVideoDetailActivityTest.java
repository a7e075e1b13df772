/*
 * Opens ShowVideoDetailActivity on the first moment in StandInApplication.server's list and judges
 * the page by the server's request log. A like must update the count before the request lands. A
 * whitespace-only comment must send no publish request. Two overlapping comment-page loads must
 * produce a single request. The helper open waits for the findOneV2 detail request, so each test
 * starts after the page has asked for its video.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.content.Intent;
import android.os.Looper;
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

import java.util.ArrayList;

import standin.VideoRoutes;
import start.StandInApplication;

/** A moment opened from a list: its detail from the stand-in, a like, and the comment box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ShowVideoDetailActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        // Each test runs as user 42, and logOut pairs with this after every test.
        signIn(42);
    }

    @After
    public void logOut() {
        signOut();
    }

    private ShowVideoDetailActivity open() throws Exception {
        ArrayList<ShortVideoItem> list = new ArrayList<>();
        // The item is parsed from the server's own moment JSON, so ids sent in later requests
        // match what the server holds.
        list.add(new Gson().fromJson(VideoRoutes.moments(StandInApplication.server).get(0), ShortVideoItem.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoDetailActivity.class)
                .putParcelableArrayListExtra("video_list_key", list).putExtra("position_key", 0);
        ShowVideoDetailActivity activity = Robolectric.buildActivity(ShowVideoDetailActivity.class, intent).setup().get();
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/video/findOneV2"));
        return activity;
    }

    @Test
    public void aLikeCountsAtOnceAndReachesTheStandIn() throws Exception {
        ShowVideoDetailActivity activity = open();
        await(() -> activity.findViewById(R.id.cl_video_info).getVisibility() == android.view.View.VISIBLE);
        // the detail's answer has been shown (its like count), so a like has a video to count on
        await(() -> ((TextView) activity.findViewById(R.id.tv_show_video_like_num)).getText().length() > 0);

        // The count is asserted right after the toggle, without waiting for a reply, so it only
        // passes if the view updates locally; the likeV2 request is awaited afterwards.
        ShowVideoDetailActivity.runToggleLike(activity);

        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_show_video_like_num)).getText().toString());
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/video/likeV2"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        ShowVideoDetailActivity activity = open();
        CommentInputDialog dialog = activity.getCommentInputDialog$app();
        dialog.show();
        // Counted before sending; an equal count afterwards shows no publish request was made.
        long published = published();

        ((TextView) dialog.findViewById(R.id.et_video_comment)).setText("   ");
        dialog.findViewById(R.id.tv_comment_send).performClick();
        // Lets any work the click posted run before recounting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(published, published());
    }

    @Test
    public void aSecondLoadOfCommentsWhileTheFirstIsPendingAsksNoMore() throws Exception {
        ShowVideoDetailActivity activity = open();
        String vid = VideoRoutes.moments(StandInApplication.server).get(0).get("v_id").getAsString();
        // Counted before the two loads, so the final check measures only requests caused by them.
        long asked = asked("/comment/find");

        activity.getPresenter().loadMoreComments(vid, 0);
        activity.getPresenter().loadMoreComments(vid, 0); // a second scroll to the end before the page came

        await(() -> asked("/comment/find") > asked);
        // About a second of real time (25 turns of 40 ms, each draining the looper) in which a
        // duplicate request could show up; the test passes only if none does in that window.
        for (int i = 0; i < 25; i++) { // time for a second request to reach the stand-in
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        assertEquals(asked + 1, asked("/comment/find"));
    }

    private static long asked(String path) {
        // Counts over a copy of the log, so the stream works on a fixed list while requests keep
        // arriving.
        return new ArrayList<>(StandInApplication.server.log).stream().filter(l -> l.contains(path)).count();
    }

    private static long published() {
        return new ArrayList<>(StandInApplication.server.log).stream().filter(l -> l.contains("/comment/publish")).count();
    }
}
