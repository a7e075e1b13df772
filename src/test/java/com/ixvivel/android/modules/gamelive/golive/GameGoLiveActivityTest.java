package com.ixvivel.android.modules.gamelive.golive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.session.UserSession;
import standin.PusherRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameGoLiveActivityTest {

    private ActivityController<GameLivingActivity> living;
    private ServiceController<GameLiveService> service;

    @After
    public void endTheLiveAndSignOut() {
        if (living != null) {
            living.pause().stop().destroy();
            service.destroy();
        }
        UserSession.logout();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A signed-in host opens the go-live screen and picks the first game SelectGameActivity lists. */
    private GameGoLiveActivity openAndPickAGame(int hostId) throws InterruptedException {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = hostId;
        user.accessToken = "token" + hostId;
        UserSession.setMobileLoginParams("09" + hostId, "81", "secret");
        UserSession.setCurrentUser(user);
        GameGoLiveActivity goLive = Robolectric.buildActivity(GameGoLiveActivity.class).setup().get();
        goLive.findViewById(R.id.wrap_game_type_layout).performClick();
        Intent pick = shadowOf(goLive).getNextStartedActivity();
        SelectGameActivity select = Robolectric.buildActivity(SelectGameActivity.class, pick).setup().get();
        RecyclerView games = select.findViewById(R.id.recyclerview);
        await(() -> games.getAdapter().getItemCount() > 0);
        assertEquals(2, games.getAdapter().getItemCount());
        assertEquals("Mobile MOBA", ((TextView) games.getChildAt(0).findViewById(R.id.tv_item_game_name)).getText().toString());
        games.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        shadowOf(goLive).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return goLive;
    }

    @Test
    public void aGamePickedFromTheStandInsListIsShownOnTheGoLiveScreen() throws Exception {
        GameGoLiveActivity goLive = openAndPickAGame(3101);
        assertEquals("Mobile MOBA", ((TextView) goLive.findViewById(R.id.tv_game_name)).getText().toString());
    }

    @Test
    public void goingLiveWithAGameStartsTheScreenCastOnTheLivingScreen() throws Exception {
        GameGoLiveActivity goLive = openAndPickAGame(3102);
        // the device: overlays allowed, 4 GB of memory, the microphone granted
        ShadowSettings.setCanDrawOverlays(true);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) goLive.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        goLive.findViewById(R.id.tv_go_game_live_btn).performClick();
        // the stream qualities are fetched, then the microphone notice is confirmed
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        await(goLive::isFinishing);
        List<JsonObject> starts = (List<JsonObject>) StandInApplication.server.memory.get(PusherRoutes.STARTS);
        JsonObject start = starts.get(starts.size() - 1);
        assertEquals("3102", start.get("user_id").getAsString());
        assertEquals("mobile_moba", start.get("game_key").getAsString());

        // the living screen binds the screen-cast service and asks for the screen capture
        service = Robolectric.buildService(GameLiveService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GameLiveService.class), service.get().onBind(null));
        living = Robolectric.buildActivity(GameLivingActivity.class, shadowOf(goLive).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(living.get()).getNextStartedActivityForResult().intent;
        shadowOf(living.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"AC_START_STREAM".equals(started.getAction()));
        service.withIntent(started).startCommand(0, 1);
        // the stream opens, a 3-2-1 countdown runs, then the live layout shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(service.get().isPushing());
        assertEquals(View.VISIBLE, living.get().findViewById(R.id.live_layout).getVisibility());
    }
}
