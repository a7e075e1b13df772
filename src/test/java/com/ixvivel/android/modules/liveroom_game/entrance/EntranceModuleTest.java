/*
 * Checks that entering a game room fills its public entrance strip with exactly one entry, the one
 * with identity "sign-in-new", and that its row is laid out and shown. The remote settings are
 * flushed and the entrance config is awaited before the room opens, so the strip has a config to
 * build from.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import static start.TestSession.await;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceItem;

import app.settings.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class EntranceModuleTest {

    @Test
    public void enteringTheGameRoomShowsTheSignInEntranceInItsStrip() throws Exception {
        // the settings the app's start asks for name an entrance version, so the strip's config is fetched
        RemoteConfig.getInstance().flush();
        await(() -> EntranceConfigManager.getInstance().getConfig() != null);
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4891);
        RecyclerView strip = room.findViewById(R.id.rcv_public_entrance);
        // The adapter can hold its data before the RecyclerView has laid out a row, so the data is
        // checked first.
        await(() -> strip.getAdapter().getItemCount() == 1
                && "sign-in-new".equals(((EntrancePublicAdapter) strip.getAdapter()).getData().get(0).identity));
        // Then the test waits for the single child view to exist and be visible.
        await(() -> strip.getChildCount() == 1 && strip.getChildAt(0).isShown());
    }
}
