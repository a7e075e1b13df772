/*
 * Builds a host's playbacks on the server held by StandInApplication by starting and stopping
 * lives over HTTP, then checks that MyPlaybacksActivity lists them newest first with their lengths
 * and deletes one through its menu, and that EditPlaybackActivity saves only a non-empty title.
 * User 42 is signed in before each test; tests that need their own history sign in another id over
 * it.
 */
package com.ixvivel.android.modules.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.StandInApplication;

/** A host's playbacks: the list from the stand-in, delete through the menu, title edit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MyPlaybacksActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        signIn(42);
    }

    @After
    public void logOut() {
        signOut();
    }

    /** The host's live as the stand-in sees it: started (with its title) minutes ago, then ended. */
    @SuppressWarnings("unchecked")
    static void wentLive(int hostId, String title, int minutes) throws Exception {
        String live = StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/";
        // The title is passed as anchor_intro and becomes the playback title shown in the list.
        new java.net.URL(live + "startV2?__user_id=" + hostId + "&user_id=" + hostId + "&anchor_intro=" + title).openStream().close();
        java.util.List<com.google.gson.JsonObject> starts = (java.util.List<com.google.gson.JsonObject>)
                StandInApplication.server.memory.get(standin.PusherRoutes.STARTS);
        // The start just recorded is the last one in STARTS; moving its time back makes the stop
        // below give the live that length, e.g. 25 minutes is 1,500,000 ms, shown as 00:25:00.
        starts.get(starts.size() - 1).addProperty("at", System.currentTimeMillis() - minutes * 60000L);
        new java.net.URL(live + "stopV2?user_id=" + hostId).openStream().close();
    }

    @Test
    public void listsTheHostsEndedLivesWithTheirLengthsAndDeletesOneFromTheMenu() throws Exception {
        wentLive(42, "Morning", 10);
        wentLive(42, "Evening", 25);
        MyPlaybacksActivity activity = Robolectric.buildActivity(MyPlaybacksActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter's data and the bound view holder are awaited separately, as the data can
        // arrive before layout.
        await(() -> rows(list) == 2);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Evening was started last, so position 0 shows the newest playback.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Evening", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("00:25:00", ((TextView) newest.findViewById(R.id.tv_length)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        // The menu is a ListView inside the latest dialog's decor view, found by a depth-first
        // search.
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Item 2 of the menu is the delete entry; it opens a ConfirmDialog whose positive button
        // confirms.
        menu.performItemClick(menu, 2, 2);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();

        await(() -> standin.VideoRoutes.playbacksOf(StandInApplication.server, 42).size() == 1);
        await(() -> rows(list) == 1);
    }

    @Test
    public void aUserWhoNeverWentLiveHasNone() throws Exception {
        // (the tests of this class share one stand-in: each has its own user)
        signIn(43);
        MyPlaybacksActivity activity = Robolectric.buildActivity(MyPlaybacksActivity.class).setup().get();
        // The empty text appearing is the sign that the load has finished.
        await(() -> start.TestSession.texts(activity.getWindow().getDecorView()).contains("No data;"));
        assertEquals(0, rows(activity.findViewById(R.id.recyclerView)));
    }

    /**
     * Counts the adapter's data, not laid-out rows, so off-screen items count too.
     */
    static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Depth-first: the view itself is checked first, then each child in order, and the first match
     * is returned; null if the tree has none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void savingATitleSendsItAndAnEmptyTitleSendsNothing() throws Exception {
        signIn(45);
        wentLive(45, "First", 5);
        wentLive(45, "Second", 5);
        PlayBackEntity entity = new PlayBackEntity();
        // The entity names playback pb45_2; its title is later read back from the server by that
        // id.
        entity.v_id = "pb45_2";
        entity.title = "Old";
        Intent intent = new Intent().putExtra("playbackEntity", entity);
        EditPlaybackActivity activity = Robolectric.buildActivity(EditPlaybackActivity.class,
                intent.setClassName("com.pribevel.android", EditPlaybackActivity.class.getName())).setup().get();
        // The server's request log size before saving; an unchanged size after the empty save
        // shows no request went out.
        int served = StandInApplication.server.log.size();

        activity.etInput.setText("");
        EditPlaybackActivity.savePlayback(activity);
        // Idling the main looper lets any request the save would post run before the log is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(served, StandInApplication.server.log.size());

        activity.etInput.setText("My best live");
        EditPlaybackActivity.savePlayback(activity);
        await(() -> "My best live".equals(titleOf("pb45_2")));
    }

    /**
     * Turns any exception from the lookup into an AssertionError, so the method throws no checked
     * exception and fits inside an await lambda.
     */
    static String titleOf(String vid) {
        try {
            return standin.VideoRoutes.findPlayback(StandInApplication.server, vid).get("title").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
