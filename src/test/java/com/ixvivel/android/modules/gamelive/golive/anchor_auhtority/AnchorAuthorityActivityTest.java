package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class AnchorAuthorityActivityTest {

    private AnchorAuthorityActivity open() throws InterruptedException {
        AnchorAuthorityActivity activity = Robolectric.buildActivity(AnchorAuthorityActivity.class).setup().get();
        await(() -> activity.viewModel.getItemsLiveData().getValue() != null
                || activity.viewModel.getResultLiveData().getValue() != null);
        return activity;
    }

    @Test
    public void aGuestIsRefusedByTheServerAndWithNoCachedListSeesNoFeatures() throws Exception {
        AnchorAuthorityActivity guest = open();
        assertEquals(null, guest.viewModel.getItemsLiveData().getValue());
        assertEquals(3, guest.viewModel.getResultLiveData().getValue().getCode());
    }
}
