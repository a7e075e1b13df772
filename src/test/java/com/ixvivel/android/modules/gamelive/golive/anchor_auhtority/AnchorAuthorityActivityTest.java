package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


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
        for (int i = 0; i < 100 && activity.viewModel.getItemsLiveData().getValue() == null
                && activity.viewModel.getResultLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void aGuestIsRefusedByTheServerAndWithNoCachedListSeesNoFeatures() throws Exception {
        AnchorAuthorityActivity guest = open();
        assertEquals(null, guest.viewModel.getItemsLiveData().getValue());
        assertEquals(3, guest.viewModel.getResultLiveData().getValue().getCode());
    }
}
