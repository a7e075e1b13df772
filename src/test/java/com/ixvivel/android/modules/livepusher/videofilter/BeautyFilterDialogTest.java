package com.ixvivel.android.modules.livepusher.videofilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.medialib.videofilter.beauty.BeautyFilterProxy;
import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class BeautyFilterDialogTest {

    private ActivityController<LivePusherActivity> controller;

    @After
    public void end() {
        LiveHost.end(controller);
    }

    /** The live's beauty button opens the dialog on the pusher's own filter manager. */
    private BeautyFilterDialog openBeauty() {
        controller.get().findViewById(R.id.container_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BeautyFilterDialog) {
                return (BeautyFilterDialog) fragment;
            }
        }
        throw new AssertionError("no beauty dialog");
    }

    @Test
    public void theHostsBeautyChoiceGoesToThePushersFilterAndToTheNextLive() throws InterruptedException {
        controller = LiveHost.goLive(9101);
        BeautyFilterDialog dialog = openBeauty();
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick(); // "Original", the list's first item
        dialog.btnFilterBuffing.performClick();
        SeekBar level = dialog.getDialog().findViewById(R.id.poblish_seekbar);
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 60, true);
        BeautyFilterProxy filter = dialog.videoFilterManager.beautyFilterProxy;
        assertTrue(filter.isOriginalBeauty());
        assertEquals(0.6f, filter.getCurrentParams()[0], 0f);

        LiveHost.end(controller);
        controller = LiveHost.goLive(9101);
        filter = openBeauty().videoFilterManager.beautyFilterProxy;
        assertTrue(filter.isOriginalBeauty());
        assertEquals(0.6f, filter.getCurrentParams()[0], 0f);
    }
}
