package com.pribevel.subscribe.profile.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.content.Intent;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.subscribe.profile.setting.SubscribeSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

/** A host's fans groups: the My group and Joined tabs switch, and My group's Settings opens the group's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FansGroupListActivityTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void aHostSwitchesTabsAndOpensItsGroupsSettings() throws Exception {
        signIn(20001); // Mika, a host with the tiers
        FansGroupListActivity list = Robolectric.buildActivity(FansGroupListActivity.class).setup().get();
        View my = list.findViewById(R.id.rl_my);
        View joined = list.findViewById(R.id.rl_join);
        // Waits until both tabs are laid out with nonzero width before clicking them.
        await(() -> my.isShown() && my.getWidth() > 0 && joined.getWidth() > 0);
        joined.performClick();
        assertTrue(list.findViewById(R.id.line_join).isShown());
        assertFalse(list.findViewById(R.id.line_my).isShown());
        my.performClick();
        assertTrue(list.findViewById(R.id.line_my).isShown());
        // The settings icon belongs to content that appears later and may be absent at first; the
        // null check avoids calling isShown on a missing view.
        await(() -> list.findViewById(R.id.iv_setting_fansgroup) != null && list.findViewById(R.id.iv_setting_fansgroup).isShown());
        list.findViewById(R.id.iv_setting_fansgroup).performClick();
        // Robolectric only records the started intent here; no settings activity is created.
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals(SubscribeSettingActivity.class.getName(), settings.getComponent().getClassName());
    }
}
