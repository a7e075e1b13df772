package com.ixvivel.android.modules.social_post.edit;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.social_post.editvote.EditPostVoteActivity;
import com.ixvivel.android.modules.social_post.ninegrid.preview.ImagePreviewActivity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.util.CommonUtils;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** Writing a social post: one with a vote is sent and listed for the writer's page; the Send action shows, off while the post holds only blanks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class EditPostActivityTest {
    /**
     * The editor opened in open() before each test and used by that test.
     */
    private EditPostActivity activity;

    /** A signed-in user who is not live (a live host may not post). */
    @Before
    @SuppressWarnings("unchecked")
    public void open() throws Exception {
        // The live flag map is created as a ConcurrentHashMap if no earlier test made it, then
        // user 31 is set to not live.
        signIn(31);
        ((Map<Integer, Boolean>) StandInApplication.server.memory.computeIfAbsent("liveroom.live",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).put(31, false);
        // as the home screen's "post" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class).putExtra("FROM_HOME", true);
        activity = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();
        await(() -> StandInApplication.server.log.contains("GET /postbarserve/post/permission/check"));
    }

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void anEmptyPostCannotBeSent() {
        assertTrue(activity.mTitleBar.getRightActionTextView().isShown());
        assertEquals(activity.getString(R.string.cmm_send), activity.mTitleBar.getRightActionTextView().getText().toString());
        // The text mixes ASCII spaces with U+3000, an ideographic space, and Send stays off, so
        // both count as blank.
        activity.mEditText.setText("  \u3000 ");
        assertFalse(activity.mTitleBar.getRightActionTextView().isEnabled());
        // The disabled Send leaves the editor open.
        assertFalse(activity.isFinishing());
        activity.mEditText.setText("Hi");
        assertTrue(activity.mTitleBar.getRightActionTextView().isEnabled());
    }

    @Test
    public void aPostWithAVoteIsSentAndListedOnTheWritersPage() throws Exception {
        activity.mEditText.setText("Which game tonight?");
        activity.btnVote.performClick();
        // The vote editor is built from the Intent the post editor started.
        Intent voteIntent = shadowOf(activity).getNextStartedActivity();
        EditPostVoteActivity vote = Robolectric.buildActivity(EditPostVoteActivity.class, voteIntent).setup().get();
        ((EditText) vote.findViewById(R.id.et_title)).setText("Tonight");
        RecyclerView options = vote.findViewById(R.id.rcv_vote_option);
        String[] answers = {"Racing", "Chess"};
        int typed = 0;
        // Walks the option rows, skips any child without an et_vote_option, and fills at most two:
        // "Racing" and then "Chess".
        for (int i = 0; i < options.getChildCount(); i++) {
            EditText option = options.getChildAt(i).findViewById(R.id.et_vote_option);
            if (option != null && typed < answers.length) {
                option.setText(answers[typed++]);
            }
        }
        ((TitleBar) vote.findViewById(R.id.nn_title_bar)).getRightActionTextView().performClick();
        assertTrue(vote.isFinishing());
        // Hands the vote editor's result back to the post editor as if it had returned normally.
        shadowOf(activity).receiveResult(voteIntent, Activity.RESULT_OK, shadowOf(vote).getResultIntent());

        Thread.sleep(2100); // the app takes one tap in two seconds (its clock), the vote's confirm included
        activity.mTitleBar.getRightActionTextView().performClick();
        await(() -> activity.isFinishing());
        // After sending, the editor opens the writer's page with USER_ID 31 and TAB_FLAG 3.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(31, profile.getIntExtra("USER_ID", 0));
        assertEquals(3, profile.getIntExtra("TAB_FLAG", 0));
        SocialPostEntity post = newestPost();
        assertEquals("Which game tonight?", post.content);
        assertEquals("Tonight", post.vote_detail.vote_title);
        // Both typed options are kept on the stored post.
        assertEquals(2, post.vote_detail.vote_options.size());
    }

    /** The writer's newest post, as the posts tab of their page loads it. */
    private static SocialPostEntity newestPost() throws InterruptedException {
        SocialPostList[] list = new SocialPostList[1];
        // Asks for user 31's posts; element 0 is taken as the newest, so the test relies on the
        // list coming newest first.
        new SocialPostProtocol().fetchUserPosts(31, 1, 10, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
            }

            @Override
            public void onResult(ResultEntity result) {
                // The list is parsed from the response body as a SocialPostList.
                list[0] = CommonUtils.fromJson(result.getBody(), SocialPostList.class);
            }
        });
        await(() -> list[0] != null);
        return list[0].posts.get(0);
    }

    @Test
    public void aPostWithAPictureIsSentWithItsUploadedAddress() throws Exception {
        // Writes a real 8 by 8 PNG into the cache dir so the picker result can point at an
        // existing file.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.mEditText.setText("At the beach");
        activity.findViewById(R.id.rl_photo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Acts as if the picker returned this one path under "extra_result_selection_path".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new java.util.ArrayList<>(java.util.List.of(picture.getPath()))));
        // Waits until the picture has been added and its count is 0.
        await(() -> activity.selectedPhotos.size() == 1 && activity.selectedPhotos.get(0).count == 0);

        // the app takes one tap in two seconds (its clock, whatever an earlier test tapped): tap until one is taken
        long uploads = StandInApplication.server.log.stream().filter("POST /upload/file"::equals).count();
        // Each poll first checks whether a new upload was logged and taps Send only if not; the
        // wait also ends when performClick returns false, which View does when no click listener
        // ran.
        await(() -> StandInApplication.server.log.stream().filter("POST /upload/file"::equals).count() > uploads
                || !activity.mTitleBar.getRightActionTextView().performClick());
        await(() -> activity.isFinishing());
        SocialPostEntity post = newestPost();
        assertEquals("At the beach", post.content);
        assertEquals(1, post.image_url.size());
        assertTrue(post.image_url.get(0), post.image_url.get(0).startsWith(StandInApplication.server.baseUrl() + "/img/postbars/"));
    }

    /** Typing while a picked picture is still being compressed leaves Send off until it is ready. */
    @Test
    public void sendStaysOffWhileAPickedPictureIsPrepared() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.rl_photo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new java.util.ArrayList<>(java.util.List.of(picture.getPath()))));
        // the compressor's answer waits on the main looper, which this test has not run yet
        activity.mEditText.setText("By the lake");
        // Checked before the main looper runs, so typed text alone does not switch Send on while
        // the picture is not ready.
        assertFalse(activity.mTitleBar.getRightActionTextView().isEnabled());
        // value is filled once the compressor's answer has been handled.
        await(() -> activity.selectedPhotos.get(0).value != null);
        assertTrue(activity.mTitleBar.getRightActionTextView().isEnabled());
    }

    /** A picked picture shows in the grid with its delete mark; the mark's tap takes it out. */
    @Test
    public void aPickedPictureIsTakenOutByItsDeleteMark() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "park.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.rl_photo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new java.util.ArrayList<>(java.util.List.of(picture.getPath()))));
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        // One picture gives two grid children, so the wait ends once the grid shows the picked
        // picture.
        await(() -> activity.selectedPhotos.size() == 1 && grid.getChildCount() == 2);
        // Child 0 is the picked picture's cell.
        android.view.View delete = grid.getChildAt(0).findViewById(R.id.iv_delete);
        assertTrue(delete.isShown() && delete.getWidth() > 0 && delete.getHeight() > 0);
        delete.performClick();
        // Checked without waiting, so the delete mark removes the picture at once.
        assertEquals(0, activity.selectedPhotos.size());
    }

    /** A picked picture opens in the preview, whose Delete takes it out of the post. */
    @Test
    public void thePreviewsDeleteTakesThePictureOut() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "hill.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.rl_photo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new java.util.ArrayList<>(java.util.List.of(picture.getPath()))));
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        await(() -> activity.selectedPhotos.size() == 1 && grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        // The preview is built from the Intent the editor started for the picture's tap.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, shown).setup().get();
        android.view.View delete = preview.findViewById(R.id.tv_delete);
        await(() -> delete.isShown() && delete.getWidth() > 0);
        delete.performClick();
        // Delete closes the preview at once.
        assertTrue(preview.isFinishing());
        // The editor takes the picture out only after it handles the preview's outcome, hence the
        // wait.
        await(() -> activity.selectedPhotos.isEmpty());
    }
}
