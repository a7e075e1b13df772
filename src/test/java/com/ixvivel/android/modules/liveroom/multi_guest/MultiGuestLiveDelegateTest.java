/*
 * Drives a viewer through the six-seat guest flow of LiveRoomActivity. open starts the host's live
 * on the server, signs the viewer in, grants camera and microphone and opens the room. apply then
 * makes the seats visible and taps seat 1 to bring up the join confirm. Tests read the seat map
 * from MultiGuestRoutes and the InteractiveSocket log to see what reached the server. The
 * controller is kept in a static field so the @After method can take the room down before signing
 * out.
 */
package com.ixvivel.android.modules.liveroom.multi_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.InteractiveSocket;
import standin.MultiGuestRoutes;
import standin.PusherRoutes;
import start.StandInApplication;
import start.TestSession;

/**
 * Each test uses its own host and viewer ids, so no test reads a seat map another one filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MultiGuestLiveDelegateTest {

    /**
     * Set by open; leave uses it to take the room through pause, stop and destroy.
     */
    private static ActivityController<LiveRoomActivity> controller;

    /** The room closes (its delegates let go of the seat) and the viewer signs out. */
    @After
    public void leave() {
        // The lifecycle steps run in the order Android uses, so the delegates' teardown happens
        // before the session ends.
        controller.pause().stop().destroy();
        TestSession.signOut();
    }

    /** Viewer opens the six-seat room of host, signed in, with camera and microphone granted. */
    private static LiveRoomActivity open(int host, int viewer) throws InterruptedException {
        MultiGuestRoutes.startSixSeatLive(StandInApplication.server, host);
        // signIn returns the session user; its loginname is the name a seat shows, for example
        // Viewer6201.
        TestSession.signIn(viewer).loginname = "Viewer" + viewer;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (int facing = 0; facing < 2; facing++) { // the phone's back and front cameras
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            // Camera ids 0 and 1 get a CameraInfo whose facing equals the id, matching
            // CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT (1).
            ShadowCamera.addCameraInfo(facing, camera);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", host);
        String opened = "getInteractiveLiveData " + host; // sent once the guest link socket has entered the room
        // Existing entries are counted first, so only a new line from this opening can end the
        // wait below.
        long before = socketLog().stream().filter(opened::equals).count();
        controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        await(() -> socketLog().stream().filter(opened::equals).count() > before); // a tap before it would go nowhere
        return controller.get();
    }

    /** Taps the empty seat 1; the join confirm shows. */
    private static ConfirmDialog apply(LiveRoomActivity room) throws InterruptedException {
        View seat = room.findViewById(R.id.seat_container_1);
        SurfaceView video = room.findViewById(R.id.video_view_main);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        // the seats lie over the video: the screen's surface is given (as a device does) until they show
        await(() -> {
            // On each poll every registered surface callback is told the surface is 720 by 1280
            // with format 1, until tv_join on seat 1 is shown.
            holder.getCallbacks().forEach(c -> c.surfaceChanged(holder, 1, 720, 1280));
            return seat.findViewById(R.id.tv_join).isShown();
        });
        seat.findViewById(R.id.container_empty).performClick();
        // Idling the main looper lets the confirm dialog show, so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> socketLog() {
        // Commands the guest link sends are logged here with the host id, for example
        // getInteractiveLiveData 6101 or joinWaitQueue 6103.
        return ((InteractiveSocket) StandInApplication.server.memory.get(PusherRoutes.INTERACTIVE_SOCKET)).log;
    }

    @Test
    public void aViewerWhoAppliesTakesTheSeatTheHostGives() throws InterruptedException {
        LiveRoomActivity room = open(6101, 6201);
        apply(room).getPositiveButton().performClick();
        TextView name = room.findViewById(R.id.seat_container_1).findViewById(R.id.tv_user_name);
        await(() -> name.isShown() && name.getText().toString().equals("Viewer6201"));
        // Whether multi_guest_tetures is shown is how this test and the ones below tell whether
        // the viewer is in the call.
        assertTrue(room.findViewById(R.id.multi_guest_tetures).isShown());
        ViewGroup host = room.findViewById(R.id.texture_container_0);
        await(() -> host.getChildCount() == 1); // the host's video, from the RTC channel the guest joined
        // The server's seat map for host 6101 now gives seat 1 to the viewer.
        assertEquals(Integer.valueOf(6201), MultiGuestRoutes.seats(StandInApplication.server, 6101).get(1));
    }

    @Test
    public void aGuestWhoClosesTheirSeatLeavesTheCall() throws InterruptedException {
        LiveRoomActivity room = open(6104, 6204);
        apply(room).getPositiveButton().performClick();
        View close = room.findViewById(R.id.seat_container_1).findViewById(R.id.img_close);
        await(close::isShown);
        // img_close brings up a second confirm, which the next line accepts.
        close.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        await(() -> !room.findViewById(R.id.multi_guest_tetures).isShown());
        // Leaving frees the seat on the server too: 6204 is no longer a value in the map.
        assertFalse(MultiGuestRoutes.seats(StandInApplication.server, 6104).containsValue(6204));
    }

    @Test
    public void aGuestWhoseNetworkCameBackLongAgoKeepsTheSeatWhenThePushersErrorCloses() throws InterruptedException {
        LiveRoomActivity room = open(6105, 6205);
        apply(room).getPositiveButton().performClick();
        TextView name = room.findViewById(R.id.seat_container_1).findViewById(R.id.tv_user_name);
        await(() -> name.isShown() && name.getText().toString().equals("Viewer6205"));
        // the network drops for a moment and comes back (as the app's network monitor tells it)
        EventBus.getDefault().post(new EventWrapper<>(8214, false));
        EventBus.getDefault().post(new EventWrapper<>(8214, true));
        // Waiting 23 seconds after the network returns makes the reconnect long past by the time
        // the error dialog closes.
        long later = System.currentTimeMillis() + 23000;
        await(() -> System.currentTimeMillis() > later);
        EventBus.getDefault().post(new EventWrapper<>(16431)); // the pusher's error dialog closes
        shadowOf(Looper.getMainLooper()).idle();
        // Seat 1 still holds 6205 and the guest view is still shown, so closing the error did not
        // end the call.
        assertEquals(Integer.valueOf(6205), MultiGuestRoutes.seats(StandInApplication.server, 6105).get(1));
        assertTrue(room.findViewById(R.id.multi_guest_tetures).isShown());
    }

    @Test
    public void withEverySeatTakenTheApplyIsRefusedWithTheHostsReason() throws InterruptedException {
        // Seats 1 to 5 are filled with 6301 to 6305 before the room opens, leaving no seat for the
        // viewer.
        for (int seat = 1; seat <= 5; seat++) {
            MultiGuestRoutes.seats(StandInApplication.server, 6102).put(seat, 6300 + seat);
        }
        LiveRoomActivity room = open(6102, 6202);
        apply(room).getPositiveButton().performClick();
        await(() -> ShadowToast.showedToast("Every seat is taken"));
        assertFalse(MultiGuestRoutes.seats(StandInApplication.server, 6102).containsValue(6202));
        assertFalse(room.findViewById(R.id.multi_guest_tetures).isShown());
    }

    @Test
    public void withoutCameraAndMicrophoneTheViewerDoesNotQueue() throws InterruptedException {
        LiveRoomActivity room = open(6103, 6203);
        // The denial comes after open granted the permissions and before the tap, so the app has
        // to ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        apply(room).getPositiveButton().performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
        // The request is answered by hand with both permissions denied, using the code and names
        // the room asked with.
        room.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Allow the camera and microphone to join as a guest", ShadowToast.getTextOfLatestToast());
        // No joinWaitQueue line for this host reached the socket, so the viewer never entered the
        // queue.
        assertFalse(socketLog().contains("joinWaitQueue 6103"));
    }
}
