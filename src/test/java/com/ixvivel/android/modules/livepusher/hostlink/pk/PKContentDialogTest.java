/*
 * Checks that PKContentDialog shows the PK templates that reach it through EventBus. The dialog is
 * shown on a GuessHistoryActivity, which serves only as a fragment host. Once the dialog's views
 * exist, a PKContentTemplates with one title and one duration is posted under event code 16414.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import static org.junit.Assert.assertTrue;
import static start.TestSession.await;

import com.ixvivel.android.modules.main.guess.GuessHistoryActivity;
import com.ixvivel.android.protocols.entity.PKContentTemplates;
import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import start.StandInApplication;

/** The host's PK title and duration picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PKContentDialogTest {

    @Test
    public void templatesThatArriveAreShownNotTheEmptyView() throws Exception {
        GuessHistoryActivity host = Robolectric.buildActivity(GuessHistoryActivity.class).setup().get();
        PKContentDialog dialog = new PKContentDialog();
        dialog.showDialog(host.getSupportFragmentManager());
        // Waits until the dialog's views are bound, so the posted templates have a container to
        // fill.
        await(() -> dialog.containerPKContent != null);

        PKContentTemplates templates = new PKContentTemplates();
        templates.content = List.of("Who sings better");
        templates.duration = List.of(300L);
        EventBus.getDefault().post(new EventWrapper<>(16414, templates));
        // One title gives one child row in the title list.
        await(() -> dialog.rcPKTitles.getChildCount() == 1);
        // The content container is visible, not the empty view.
        assertTrue(dialog.containerPKContent.isShown());
    }
}
