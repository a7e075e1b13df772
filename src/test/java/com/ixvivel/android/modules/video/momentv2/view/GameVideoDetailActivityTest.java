/*
 * Opens GameVideoDetailActivity for the first moment from VideoRoutes while user 42 is signed in.
 * Likes, comments, collecting and sharing are driven through clicks and checked on screen and in
 * the request log of StandInApplication.server. The static helpers tap, textView and open are
 * shared by all tests, and tap insists a view is shown and laid out before clicking it. Each test
 * signs in before it runs and signs out afterwards, so session state does not carry across tests.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.me.myvideo.view.MyVideoActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import standin.VideoRoutes;
import start.StandInApplication;

/** A game video opened from a list: its detail from the stand-in, a like, and a comment (an empty one is not sent) that the list shows; collected, it is in My moments' favourites; its share sheet lists the services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameVideoDetailActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        signIn(42);
    }

    @After
    public void logOut() {
        // Ends the session so that the next test starts from signIn again.
        signOut();
    }

    /** A shown view with a size, tapped as a finger would. */
    static void tap(View view) {
        // performClick alone would also succeed on a hidden or zero-size view, so this check makes
        // such a click fail the test.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /**
     * Searches depth-first from view for the first TextView whose text equals text exactly, and
     * returns null if none matches. For a view that is not a ViewGroup, the loop condition is
     * false at once.
     */
    static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static GameVideoDetailActivity open() {
        ShortVideoItem item = new Gson().fromJson(VideoRoutes.moments(StandInApplication.server).get(0), ShortVideoItem.class);
        item.setAuthor_type(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameVideoDetailActivity.class)
                .putExtra("video_item_key", item);
        return Robolectric.buildActivity(GameVideoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aLikeAndACommentReachTheStandInAndAnEmptyCommentIsNotSent() throws Exception {
        GameVideoDetailActivity activity = open();
        TextView likes = activity.findViewById(R.id.iv_video_comment_bottom_like_count);
        // The like count is filled in asynchronously, and empty text means the detail has not
        // arrived yet.
        await(() -> likes.getText().length() > 0);
        // the upload time is the moment's, made within the last hours (not a time in 1970)
        String uploaded = ((TextView) activity.findViewById(R.id.tv_game_video_detail_upload_time)).getText().toString();
        // The shown time is parsed with the "yyyy-MM-dd HH:mm" pattern and must lie within 7 hours
        // (7 * 3,600,000 ms) of now.
        assertTrue(uploaded, Math.abs(System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(uploaded).getTime()) < 7 * 3600_000L);

        tap(activity.findViewById(R.id.cl_like));
        // One tap from zero likes makes the count read "1".
        await(() -> likes.getText().toString().equals("1"));
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/video/likeV2"));

        tap(activity.findViewById(R.id.btn_video_comment));
        CommentInputDialog dialog = activity.getCommentDialogOf$app();
        ((TextView) dialog.findViewById(R.id.et_video_comment)).setText("   ");
        // A comment of only spaces is sent first. The publish count at the end shows it never
        // reached the server.
        dialog.findViewById(R.id.tv_comment_send).performClick();
        ((TextView) dialog.findViewById(R.id.et_video_comment)).setText("Nice play");
        dialog.findViewById(R.id.tv_comment_send).performClick();
        // Each expected string ends in ";", matching the format of the text that texts collects.
        await(() -> texts(activity.findViewById(R.id.tv_comment_title)).equals("1 comments;"));
        assertEquals("Nice play", activity.getCommentAdapterOf$app().getData().get(0).getVideoComment().getBody());
        // the comment shows in the list
        View list = activity.findViewById(R.id.rv_game_video_detail);
        await(() -> texts(list).contains("Nice play;"));
        // The log is copied before streaming, so requests arriving meanwhile do not disturb the
        // count. Exactly one publish call means the blank comment was not sent.
        assertEquals(1, new ArrayList<>(StandInApplication.server.log).stream().filter(l -> l.contains("/comment/publish")).count());
    }

    @Test
    public void aCollectedMomentIsListedInMyFavouritesAndTheShareSheetShowsItsServices() throws Exception {
        GameVideoDetailActivity activity = open();
        // Waiting for the author name makes sure the detail has loaded before the collect tap.
        await(() -> ((TextView) activity.findViewById(R.id.tv_game_video_detail_author_name)).length() > 0);
        tap(activity.findViewById(R.id.iv_game_video_detail_collect));
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/video/favorite"));

        tap(activity.findViewById(R.id.iv_game_video_detail_share));
        // The decor view holds the whole dialog window, so every row of the sheet can be searched.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // both rows of the four-column sheet: the second (Messenger, copy link) was pushed below it
        await(() -> texts(sheet).contains("Facebook;") && texts(sheet).contains("LINE;") && texts(sheet).contains("Copy link;"));
        // the copy link lies within the sheet's window (a row below it is listed, not seen) and its tap copies the moment's text
        TextView copy = textView(sheet, "Copy link");
        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        assertTrue(copy.getGlobalVisibleRect(new Rect()));
        // The tap goes to the parent of the text, the cell that handles the click.
        tap((View) copy.getParent());
        await(() -> "Copied to the clipboard".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.my_video_viewpager)).setCurrentItem(1);
        // Fragment index 1 matches the page selected above.
        View favourites = MyVideoActivity.getFragments(mine).get(1).getView();
        await(() -> StandInApplication.server.log.contains("GET /nonolive/videocontent/video/myFavorites"));
        // The collected moment must appear in the favourites list.
        await(() -> texts(favourites).contains("Moment 1 by User1001;"));
    }

    @Test
    public void backClosesTheScreenAfterTheFullScreenButton() throws Exception {
        GameVideoDetailActivity activity = open();
        View controller = activity.findViewById(R.id.game_video_detail_controller);
        // The portrait toggle sits inside the player controller, so it is looked up there.
        controller.findViewById(R.id.iv_toggle_portrait).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the full-screen switch, a single back press still finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
