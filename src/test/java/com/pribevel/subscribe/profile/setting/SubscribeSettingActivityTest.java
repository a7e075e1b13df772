/*
 * Opens SubscribeSettingActivity for a host, with a FansGroupEntity passed as the
 * FANS_GROUP_HOST_INFO extra, and checks two guards. A badge name made only of spaces is refused
 * with the empty-name toast when the right-hand action text is clicked. A host marked live through
 * TestSession.onAir gets the living toast, and the activity finishes on its own, which the test
 * waits for with isFinishing.
 */
package com.pribevel.subscribe.profile.setting;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;
import static start.TestSession.onAir;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.content.Intent;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.StandInApplication;

/** A host names the fans group's badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class SubscribeSettingActivityTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void aBadgeNameOfOnlySpacesIsNotSaved() throws Exception {
        signIn(20001); // Mika, a host with the tiers
        // The entity carries a badge with an empty name, so the typed text is the only input the
        // save check sees.
        FansGroupEntity group = new FansGroupEntity();
        group.host_id = 20001;
        group.fans_badge = new FansGroupEntity.FansBadge();
        group.fans_badge.name = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeSettingActivity.class)
                .putExtra("FANS_GROUP_HOST_INFO", group);
        SubscribeSettingActivity activity = Robolectric.buildActivity(SubscribeSettingActivity.class, intent).setup().get();
        // Three spaces: the save check has to trim before testing for emptiness, or these would
        // count as a name.
        activity.badgeEditText.setText("   ");
        activity.findViewById(R.id.tv_right_action_text).performClick();
        // Asserted right after the click with no await, so the toast has to appear during the
        // click itself.
        assertEquals(activity.getString(R.string.fans_group_nameplate_can_not_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHostWhoIsLiveIsToldSoAndTheSettingsClose() throws Exception {
        signIn(5899);
        onAir(5899); // live, as after a start of the host's own
        FansGroupEntity group = new FansGroupEntity();
        group.host_id = 5899;
        group.fans_badge = new FansGroupEntity.FansBadge();
        group.fans_badge.name = "Kaito";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeSettingActivity.class)
                .putExtra("FANS_GROUP_HOST_INFO", group);
        SubscribeSettingActivity activity = Robolectric.buildActivity(SubscribeSettingActivity.class, intent).setup().get();
        // The activity may learn that the host is live only after setup, so the test waits for it
        // to finish rather than asserting at once.
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.fans_group_living), ShadowToast.getTextOfLatestToast());
    }
}
