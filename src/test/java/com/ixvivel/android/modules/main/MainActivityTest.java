/*
 * Drives the full MainActivity against the app's test Application and its local server. The tests
 * check what the home, follow and go-live screens show and which activity or service each tap
 * starts. Server answers arrive on other threads, so the tests wait with await until a condition
 * holds, and find walks the view tree for a shown TextView with a given text. Each test closes its
 * activity through pause, stop and destroy. signOut after every test clears the session that some
 * tests open with signIn.
 */
package com.ixvivel.android.modules.main;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.modules.gamelive.golive.GameGoLiveActivity;
import com.ixvivel.android.modules.livepusher.GoLiveActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankActivity;
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.video.momentv2.delegate.HomeVideoShareDialog;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.google.gson.Gson;

import android.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.VideoRoutes;
import start.StandInApplication;
import start.TestSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    @Before
    public void pointAtThisTestsServer() {
        // The app keeps the address in a static that outlives one test's Application.
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
    }

    @After
    public void signOut() {
        TestSession.signOut();
    }

    /**
     * Runs the main looper until the view tree shows the text (the stand-in answers on other
     * threads), scrolling the lists down meanwhile.
     */
    public static View waitForText(View root, String text) throws InterruptedException {
        // A one-element array lets the lambda store the match, since a local captured by a lambda
        // must be effectively final.
        View[] found = new View[1];
        await(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals text, or null. On
     * the way, each visible RecyclerView that can still scroll down is scrolled 200 px, so
     * repeated calls from await bring rows below the fold into view until the text appears.
     */
    public static View find(View view, String text) {
        // contentEquals compares against the CharSequence itself, so a styled text matches as long
        // as its characters equal the string.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            view.scrollBy(0, 200);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for the host's name in the list, climbs from that TextView to the nearest ancestor
     * with a click listener, clicks it and returns the intent of the activity it started.
     */
    static Intent tapLiveItem(MainActivity activity, String host) throws InterruptedException {
        View item = waitForText(activity.getWindow().getDecorView(), host);
        assertNotNull(host + " is listed", item);
        // The label itself has no listener, so climbing stops at the first ancestor that has one.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Idling lets any navigation the click posted reach startActivity before the shadow is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheServersLivesAndATapOpensTheRoomTheItemNames() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // Mika streams a game (live_type 2), Hana a show (live_type 1).
        Intent game = tapLiveItem(activity, "Mika");
        // The game stream opens GameLiveRoomActivity and the show opens LiveRoomActivity, so the
        // item's live type picks the room screen.
        assertEquals(GameLiveRoomActivity.class.getName(), game.getComponent().getClassName());
        Intent show = tapLiveItem(activity, "Hana");
        assertEquals(LiveRoomActivity.class.getName(), show.getComponent().getClassName());
        // a main screen left alive would change how later tests' deep links start
        controller.pause().stop().destroy();
    }

    @Test
    public void theGoLiveChoosersGameAndLiveEntriesOpenTheirGoLiveScreens() throws Exception {
        TestSession.signIn(10001);
        // Camera and audio are granted up front, so the entries can start their screens without a
        // permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(GameGoLiveActivity.class.getName(), pickEntrance(activity, R.id.entrance_btn_left_wrap, "Game").getComponent().getClassName());
        assertEquals(GoLiveActivity.class.getName(), pickEntrance(activity, R.id.entrance_btn_right_wrap, "Live").getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /**
     * Opens the go-live chooser if needed, checks that the entry shows its label, taps the entry
     * and returns the intent it started.
     */
    private static Intent pickEntrance(MainActivity activity, int entryId, String entry) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // the chooser takes a new tap once its show steps have run
        await(() -> {
            View wrap = root.findViewById(entryId);
            return wrap != null && wrap.isShown() || !root.findViewById(R.id.go_live_img).performClick();
        });
        View wrap = root.findViewById(entryId);
        // find within the wrap confirms that the label, Game or Live, is shown inside that entry.
        assertNotNull(entry + " shows", find(wrap, entry));
        wrap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public void theTitleBarShowsTheSearchAndRankIconsAndEachOpensItsScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View search = activity.findViewById(R.id.iv_right_two);
        View rank = activity.findViewById(R.id.iv_right_three);
        // Both icons are awaited before clicking; each click's started activity is then read in
        // turn.
        await(() -> search.isShown() && rank.isShown());

        search.performClick();
        assertEquals(SearchActivityV3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rank.performClick();
        assertEquals(TotalRankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void theServersNewerVersionIsOfferedAndUpdateDownloadsItsPackage() throws Exception {
        // Storage permission is granted up front, so no permission request stands between the
        // update offer and the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The update offer is a ConfirmDialog that appears once the version check answers; await
        // polls until it is the latest dialog and showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());

        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        Intent download;
        // Started services are taken in order, skipping ones without a component or for another
        // class, until ApkDownloadService's intent turns up or none is left.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (download != null && (download.getComponent() == null
                || !ApkDownloadService.class.getName().equals(download.getComponent().getClassName())));
        assertNotNull(download);
        // The address is the server's newer package, app-1.1.apk under /download.
        assertEquals(StandInApplication.server.baseUrl() + "/download/app-1.1.apk", download.getStringExtra("APK_DOWNLOAD_URL"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theFollowTabListsTheFollowedHostTheirPlaybacksAndTheRoomsWatched() throws Exception {
        start.TestSession.signIn(43311);
        // Server state is prepared with plain HTTP calls to the same routes the app uses, with
        // __user_id naming the caller.
        String base = StandInApplication.server.baseUrl() + "/nonolive/gappserv/";
        // the viewer follows Kenta (20002) and watched Rina's room (20003)
        new java.net.URL(base + "friends/followV2?__user_id=43311&user_id=43311&follow_user_id=20002").openStream().close();
        // Kenta went live and ended: that live is his playback
        new java.net.URL(base + "live/startV2?__user_id=20002&user_id=20002&live_type=2").openStream().close();
        new java.net.URL(base + "live/stopV2?__user_id=20002&user_id=20002").openStream().close();
        new java.net.URL(base + "live/enterstudio?__user_id=43311&user_id=20003").openStream().close();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Switching to the follow tab starts its loads, and each text is then awaited in turn,
        // scrolling the lists as needed.
        activity.findViewById(R.id.main_bottom_tab_follow).performClick();

        waitForText(activity.getWindow().getDecorView(), "Kenta");
        waitForText(activity.getWindow().getDecorView(), "Rina");
        waitForText(activity.getWindow().getDecorView(), "Live of Kenta #1");
        controller.pause().stop().destroy();
        start.TestSession.signOut();
    }

    @Test
    public void aShortVideosShareOpensTheHomeShareSheet() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first moment the server lists is parsed as a ShortVideoItem, so the share works on
        // data shaped as the app receives it.
        ShortVideoItem item = new Gson().fromJson(VideoRoutes.moments(StandInApplication.server).get(0), ShortVideoItem.class);
        // shareVideo is called directly rather than through a tap, with position 0 and the "home"
        // source; the dialog then expected is HomeVideoShareDialog.
        controller.get().shareVideo(0, item, "home", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeVideoShareDialog && ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPullOnTheHomeListTakesBackOnlyItsOwnDistanceWhenTheFingerGoesBackUp() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View refreshLayout = activity.findViewById(R.id.ly_swipe_home);
        RecyclerView list = activity.findViewById(R.id.rv_home_liveroom_list);
        // Waits until the home list shows an entry, so there are rows to scroll.
        await(() -> TestSession.texts(list).contains("Mika"));

        // at the top of the list a finger starts a drag (to 150), pulls on down to 400 (a pull of
        // 250 px), then goes back up to 100 in one move: 250 px close the pull, 50 scroll the list
        long downTime = SystemClock.uptimeMillis();
        // Event i is stamped 10 ms after the first; the first is a down and the rest are moves,
        // all at x 100.
        int[] ys = {100, 150, 400, 100};
        for (int i = 0; i < ys.length; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10 * i,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // Checked while the finger is still down, with 5 px of tolerance on the list's scroll
        // offset.
        assertEquals(50, list.computeVerticalScrollOffset(), 5);
        // Lifting the finger ends the gesture before the activity is torn down.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 40,
                MotionEvent.ACTION_UP, 100, 100, 0));
        controller.pause().stop().destroy();
    }
}
