/*
 * Checks the anchor authority screen for a guest and for a signed-in host. open waits until the
 * view model holds either an item list or a result. A guest must end with result code 3 and no
 * items. Host 3601 must see the section headings and the served feature names, in order, in the
 * recycler's text.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class AnchorAuthorityActivityTest {

    @After
    public void signOut() {
        // Runs after each test, so a session started by a test does not leak into the next.
        TestSession.signOut();
    }

    private AnchorAuthorityActivity open() throws InterruptedException {
        AnchorAuthorityActivity activity = Robolectric.buildActivity(AnchorAuthorityActivity.class).setup().get();
        // Either LiveData may be the one that fills. A refused request sets only the result, so
        // waiting on the items alone would never end for a guest.
        await(() -> activity.viewModel.getItemsLiveData().getValue() != null
                || activity.viewModel.getResultLiveData().getValue() != null);
        return activity;
    }

    @Test
    public void aGuestIsRefusedByTheServerAndWithNoCachedListSeesNoFeatures() throws Exception {
        AnchorAuthorityActivity guest = open();
        assertEquals(null, guest.viewModel.getItemsLiveData().getValue());
        // The guest gets this result code from the server, and the items stay null because a fresh
        // test has no cached list.
        assertEquals(3, guest.viewModel.getResultLiveData().getValue().getCode());
    }

    @Test
    public void aHostSeesEachServedFeatureUnderItsSection() throws Exception {
        TestSession.signIn(3601);
        AnchorAuthorityActivity host = open();
        // Each item's text is followed by ';'. Section titles come from string resources, and
        // feature names come as the server serves them, in display order.
        String shown = host.getString(R.string.anchor_authority_basic_feature) + ";Game live;Portrait live;"
                + host.getString(R.string.anchor_authority_condition_feature) + ";Real-time playback;";
        await(() -> shown.equals(TestSession.texts(host.mContainerRecyclerView)));
    }
}
