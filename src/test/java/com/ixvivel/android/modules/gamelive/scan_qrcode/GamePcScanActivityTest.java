/*
 * Drives the PC scan screen through an intent that carries StartLiveParams for a PC game, with the
 * camera permission granted. One test feeds the scanner view's private listener directly. A decode
 * error must show the error toast, and a decoded string must start PcGameLivingActivity and record
 * a start on the server. The other two tests wait for layout and then tap the close mark or the
 * tutorial line. Each test signs in its own user, and signOut runs after each.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.content.Intent;
import android.graphics.PointF;

import com.google.gson.JsonObject;
import com.google.zxing.ChecksumException;
import com.pribevel.android.R;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLivingActivity;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCodeScannerView;
import com.ixvivel.android.protocols.live.GameEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.PusherRoutes;
import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GamePcScanActivityTest {

    @After
    public void signOut() {
        // Runs after each test, so the signed-in user does not carry into the next.
        TestSession.signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aScannedCodeStartsThePcLiveAndAnUnreadableOneIsToldOf() throws Exception {
        TestSession.signIn(4831);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        GameEntity game = new GameEntity();
        game.game_key = "pc_shooter";
        game.game_type = "pc";
        // 4831 is both the signed-in user and the params' user, and it comes back as user_id in
        // the recorded start checked at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePcScanActivity.class)
                .putExtra("START_LIVE_PARAMS", StartLiveParams.buildPcGameParams(4831, "User4831", "Ranked night", game));
        GamePcScanActivity scan = Robolectric.buildActivity(GamePcScanActivity.class, intent).setup().get();
        // the camera is a device: the scanner view's listener is handed what it would decode
        java.lang.reflect.Field field = QRCodeScannerView.class.getDeclaredField("scanCallback");
        // The field is private, so get would throw IllegalAccessException without setAccessible.
        field.setAccessible(true);
        QRCodeScannerView.ScanCallback camera = (QRCodeScannerView.ScanCallback) field.get(scan.findViewById(R.id.scanner_view));

        // zxing's getChecksumInstance returns a shared exception, so no stack trace is built for
        // this fake error.
        camera.onScanError(ChecksumException.getChecksumInstance());
        assertEquals(scan.getString(R.string.game_live_pc_scan_error_msg), ShadowToast.getTextOfLatestToast());

        // An empty array of corner points goes with the decoded text, and that text must reappear
        // as pc_id.
        camera.onScanSuccess("pc-session-77", new PointF[0]);
        // The start follows a server round trip, so await polls. peek leaves the intent queued so
        // the next line can read it again.
        await(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(PcGameLivingActivity.class.getName(), shadowOf(scan).peekNextStartedActivity().getComponent().getClassName());
        // The server keeps every recorded start in this list, so the last entry is the one from
        // this scan.
        List<JsonObject> starts = (List<JsonObject>) StandInApplication.server.memory.get(PusherRoutes.STARTS);
        JsonObject start = starts.get(starts.size() - 1);
        // Joining the three fields lets one assertion show all of them on failure; the expected
        // value is "4831 pc_shooter pc-session-77".
        assertEquals("4831 pc_shooter pc-session-77", start.get("user_id").getAsString() + " " + start.get("game_key").getAsString() + " " + start.get("pc_id").getAsString());
    }

    /**
     * Shared set-up for the two view tests, using its own user 4832. It waits until the close mark
     * has a measured width, so the size checks that follow read a laid-out view.
     */
    private static GamePcScanActivity openScan() throws InterruptedException {
        TestSession.signIn(4832);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        GameEntity game = new GameEntity();
        game.game_key = "pc_shooter";
        game.game_type = "pc";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePcScanActivity.class)
                .putExtra("START_LIVE_PARAMS", StartLiveParams.buildPcGameParams(4832, "User4832", "Ranked night", game));
        GamePcScanActivity scan = Robolectric.buildActivity(GamePcScanActivity.class, intent).setup().get();
        await(() -> scan.findViewById(R.id.iv_pc_scan_close).getWidth() > 0);
        return scan;
    }

    /** The scanner's close mark shows over the camera and closes the scanner. */
    @Test
    public void theCloseMarkClosesTheScanner() throws Exception {
        GamePcScanActivity scan = openScan();
        android.view.View close = scan.findViewById(R.id.iv_pc_scan_close);
        // isShown is true only if the view and each of its ancestors are visible and attached.
        assertTrue(close.isShown() && close.getHeight() > 0);
        close.performClick();
        assertTrue(scan.isFinishing());
    }

    /** The tutorial line under the scanner opens the PC tutorial page. */
    @Test
    public void theTutorialLineOpensThePcTutorial() throws Exception {
        GamePcScanActivity scan = openScan();
        android.view.View tips = scan.findViewById(R.id.ly_game_live_pc_scan_tips);
        assertTrue(tips.isShown() && tips.getWidth() > 0 && tips.getHeight() > 0);
        tips.performClick();
        // getNextStartedActivity removes the intent it returns, unlike the peek used in the scan
        // test.
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(com.ixvivel.android.modules.webview.BrowserActivity.class.getName(), page.getComponent().getClassName());
    }
}
